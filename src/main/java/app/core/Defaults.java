/*
 * Exposes a shared INSTANCE of a final class that declares no other members.
 */
package app.core;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
