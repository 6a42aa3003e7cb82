/*
 * Declares an interface that adds no members beyond those of JsonDeserializerAdapter.
 */
package app.core;

public interface AdComponent extends JsonDeserializerAdapter {
}
