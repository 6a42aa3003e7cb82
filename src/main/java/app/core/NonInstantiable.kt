/*
 * Only a private constructor exists, so outside code cannot create instances.
 */
package app.core

class NonInstantiable private constructor()
