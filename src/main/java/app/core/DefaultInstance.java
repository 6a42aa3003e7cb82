/*
 * Exposes a shared INSTANCE created at class initialization; it declares nothing else.
 */
package app.core;

public final class DefaultInstance {

    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
