/*
 * Declares an empty marker interface with no methods, so implementing types are only tagged.
 */
package app.core;

public interface MarkerInterface {
}
