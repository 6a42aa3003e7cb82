package com.prilarix.sdk.http;

import io.reactivex.disposables.Disposable;

/** Receives the outcome of one app-server request. */
public interface SubscriberResultListener<T> {
    void onSuccess(T result);

    void onError(HttpErrorException e);

    void onSubscribe(Disposable d);
}
