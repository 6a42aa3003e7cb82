package app.core;

/** A binding's click target for ClickDispatcher: sourceId says which view was clicked. */
public interface ActionHandler2 {
    void handleClick(int sourceId);
}
