package app.core;

/**
 * An item's span (start to end) and its other coordinate, as CommonUtils2.interpolateItem reads and
 * extends a row of them.
 */
public final class ItemPosition {
    public int start;
    public int end;
    public int extra;
}
