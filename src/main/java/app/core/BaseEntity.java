/*
 * Empty abstract base type with no fields or methods; subclasses supply all state.
 */
package app.core;

public abstract class BaseEntity {
}
