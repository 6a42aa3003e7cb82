/*
 * Stateless singleton; its only member is the eagerly created shared instance.
 */
package app.core;

public final class Defaults2 {
    public static final Defaults2 INSTANCE = new Defaults2();
}
