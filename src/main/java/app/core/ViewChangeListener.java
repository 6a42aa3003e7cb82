/*
 * Callback interface with four notifications, each carrying two ints, for scroll, size, drag and
 * layout changes.
 */
package app.core;

public interface ViewChangeListener {
    void onScrollChanged(int first, int second);
    void onSizeChanged(int first, int second);
    void onDragChanged(int first, int second);
    void onLayoutChanged(int first, int second);
}
