/*
 * Builds a synthetic stack frame for labelling coroutine traces.
 */
package app.core;

public abstract class CoroutineFrameUtil {
    public static final StackTraceElement _access$artificialFrame(Throwable e, String name) {
        // The top frame supplies file name and line number; an empty stack trace makes this index
        // throw.
        StackTraceElement element = e.getStackTrace()[0];
        return new StackTraceElement("_COROUTINE." + name, "_", element.getFileName(),
                element.getLineNumber());
    }
}
