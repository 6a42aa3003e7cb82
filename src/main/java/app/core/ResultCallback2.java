package app.core;

/**
 * Reports an outcome as failure or success, each with an int code and a string.
 */
public interface ResultCallback2 {
    void onFailed(boolean z, int i, String str);

    void onSuccess(Object obj, int i, String str);
}
