/*
 * Final class with no members, so it holds no state and no behavior.
 */
package app.core;

public final class Placeholder3 {
}
