/*
 * A class whose only constructor is private, so no other code can create an instance.
 */
package app.core

class NonInstantiableHolder private constructor()
