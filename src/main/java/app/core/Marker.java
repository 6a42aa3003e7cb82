package app.core;

/**
 * Declares no members; implementing it only tags a type.
 * Declares no methods, so any type can implement it freely.
 */
public interface Marker {

}
