/*
 * Declares EmptyHelper, a class with no members or behavior.
 */
package app.core

class EmptyHelper
