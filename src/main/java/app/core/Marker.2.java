package app.core;

/**
 * Declares no methods, so any type can implement it freely.
 */
public interface Marker {
   
}
