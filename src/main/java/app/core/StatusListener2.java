/*
 * Listener for a task's lifecycle: start, connect, a result with code and suspension flag, cancel
 * and finish.
 */
package app.core;

public interface StatusListener2 {
    void onCancel();

    void onConnected();

    void onFinish();

    void onResult(int code, String errorMessage, boolean suspended);

    void onStart();
}
