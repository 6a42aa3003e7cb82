/*
 * Holds a singleton, the default IDispatcher and a fixed 500 millisecond delay.
 */
package app.core;

public final class DefaultConfig2 {
    public static final DefaultConfig2 INSTANCE = new DefaultConfig2();
    public static final IDispatcher dispatcher = IDispatcher.DEFAULT;
    

    public static final long DELAY_MILLIS = 500L;
    
}
