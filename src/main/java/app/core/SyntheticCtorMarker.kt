/*
 * Declares a class whose only constructor is private.
 */
package app.core

class SyntheticCtorMarker private constructor()
