/*
 * Wraps a fixed index: applyIndexed ignores parent and input and returns FilterContext.lookup of
 * that index on the value.
 */
package app.core;

public final class IndexedFunction implements IndexedOperation {
    public final int index;

    public IndexedFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object applyIndexed(FilterContext parent, Object input, Object value) {
        return FilterContext.lookup(index, value);
    }
}
