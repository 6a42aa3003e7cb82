/*
 * Adds no members and only extends Tag2 under another name.
 */
package app.core;

public interface StateListener extends Tag2 {
}
