/*
 * Reports how an operation ended: success with data, or failure flagged as server-side or not,
 * each carrying a code and a message.
 */
package app.core;

public interface ResultCallback2 {
    void onFailed(boolean fromServer, int code, String message);

    void onSuccess(Object data, int code, String message);
}
