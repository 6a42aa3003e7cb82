package app.core;

/** Result of a start-up step such as the config fetch. */
public interface FailureListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
