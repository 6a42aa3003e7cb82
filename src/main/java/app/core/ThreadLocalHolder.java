/*
 * Exposes one shared ThreadLocal, so each thread sees its own value, null until that thread sets
 * one.
 */
package app.core;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
}
