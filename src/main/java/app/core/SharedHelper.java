/*
 * Singleton-style holder: INSTANCE is created at class initialization, and the class declares
 * nothing else.
 */
package app.core;

public final class SharedHelper {

    public static final SharedHelper INSTANCE = new SharedHelper();
}
