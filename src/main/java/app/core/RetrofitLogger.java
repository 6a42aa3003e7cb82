/*
 * Routes each line from OkHttp's HttpLoggingInterceptor to RetrofitApiManager.printHttpLog
 * unchanged.
 */
package app.core;

import com.prilarix.sdk.http.RetrofitApiManager;

import okhttp3.logging.HttpLoggingInterceptor;

public final class RetrofitLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String result) {
        RetrofitApiManager.printHttpLog(result);
    }
}
