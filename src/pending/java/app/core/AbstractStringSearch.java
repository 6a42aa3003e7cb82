/*
 * Abstract class that adds no members to its kotlin.text superclass.
 */
package app.core;

public abstract class AbstractStringSearch extends kotlin.text.u11ba {
}
