/*
 * Empty interface with no methods; implementing it adds a type but no behavior.
 */
package app.core;

public interface Marker4 {
}
