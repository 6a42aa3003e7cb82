/*
 * An empty class: its constructor accepts any object.
 */
package app.core;

/** MediaItem's companion. */
public final class MediaItemFactory {
    public MediaItemFactory(Object marker) {
    }
}
