package app.core;

public interface ResultErrorListener {

    /**
     * Called with the result that failed and the exception behind it.
     */
    void onResultError(CaptureResult2 result, Exception e);
}
