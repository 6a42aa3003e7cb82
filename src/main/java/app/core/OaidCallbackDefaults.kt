/*
 * Declares an empty internal class with no members.
 */
package app.core

internal class OaidCallbackDefaults
