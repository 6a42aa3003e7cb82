/*
 * Holds two mutable strings, both starting empty rather than null.
 */
package app.core;

public final class StringPair2 {
    public String first = "";
    public String second = "";
}
