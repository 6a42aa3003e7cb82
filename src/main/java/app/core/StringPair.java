/*
 * Mutable holder for two strings, first and second, both null until assigned.
 */
package app.core;

public final class StringPair {
    public String first;
    public String second;
}
