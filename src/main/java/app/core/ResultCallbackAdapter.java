/*
 * Adapts ResultListener to two optional Kotlin lambdas: onSuccess hands the result object to the
 * one-argument function, and onFail boxes the code and hands it with the message to the
 * two-argument one. When a function is null, that outcome is dropped without error.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResultCallbackAdapter implements ResultListener {
    public final Function1 onSuccessCallback;
    public final Function2 onFailCallback;

    public ResultCallbackAdapter(Function1 onSuccess, Function2 onFail) {
        onSuccessCallback = onSuccess;
        onFailCallback = onFail;
    }

    @Override
    public final void onFail(int code, String message) {
        Function2 function2 = onFailCallback;
        if (function2 != null) {
            function2.invoke(Integer.valueOf(code), message);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Function1 function1 = onSuccessCallback;
        if (function1 != null) {
            function1.invoke(obj);
        }
    }
}
