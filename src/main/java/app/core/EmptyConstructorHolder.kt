/*
 * Declares a class with a private constructor, so nothing outside it can create instances.
 */
package app.core

class EmptyConstructorHolder private constructor()
