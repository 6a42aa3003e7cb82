/*
 * Callback pair: onFail receives an int code and a message, onSuccess a result object.
 */
package app.core;

public interface ResultListener {
    void onFail(int i10, String str);

    void onSuccess(Object obj);
}
