/*
 * Checks whether an attribute value, resolved from the filter context, equals any long in a fixed
 * array, with invert flipping the answer. A null value returns false even when inverted. A value
 * that is not a Number counts as no match, so it passes only when inverted.
 */
package app.core;

import androidx.annotation.NonNull;

public final class LongSetMatcher extends FilterBase {
    @NonNull public final long[] values;
    public final boolean invert;

    public LongSetMatcher(String attributeName, boolean isReferenceStored,
                          @NonNull long[] valueList, boolean invert) {
        super(attributeName, isReferenceStored);
        this.values = valueList;
        this.invert = invert;
    }

    @Override
    public final boolean matches(FilterContext filterContext, Object itemKey, Object root, Object publicRoot) {
        // The root argument is not used; the value is resolved from itemKey and publicRoot.
        Object value = resolveValue(filterContext, itemKey, publicRoot);
        if (value == null) {
            return false;
        }
        if (value instanceof Number) {
            // Example with values {3, 7}: 7 matches, so the result is true, or false when
            // inverted; 5 gives false, or true when inverted.
            long longValue = TypeUtils.toLong((Number) value);
            // A linear scan that stops at the first match, so duplicate entries change nothing and
            // the cost grows with the array length.
            for (long currentValue : this.values) {
                if (currentValue == longValue) {
                    return !invert;
                }
            }
        }
        return invert;
    }
}
