/*
 * Declares AppMarkerImpl, an empty AppMarker that only this class can instantiate.
 */
package app.core

class AppMarkerImpl private constructor() : AppMarker
