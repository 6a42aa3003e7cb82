/*
 * Adds no members and is only a named subtype of BaseOaidSource.
 */
package app.core;

public interface OaidSource extends BaseOaidSource {

}
