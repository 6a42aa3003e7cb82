/*
 * Final class with no fields or methods, so it carries no state or behaviour.
 */
package app.core;

public final class NoOpHolder {
}
