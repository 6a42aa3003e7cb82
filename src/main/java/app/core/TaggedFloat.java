/*
 * Mutable pair of a float value and a text label.
 */
package app.core;

public final class TaggedFloat {
    public float value;
    public String label;
}
