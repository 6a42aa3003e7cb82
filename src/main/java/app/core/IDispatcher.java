package app.core;

/**
 * A dispatcher, as DefaultConfig2 names its default; the source calls no member of it.
 */
public interface IDispatcher {
    IDispatcher DEFAULT = new IDispatcher() {
    };
}
