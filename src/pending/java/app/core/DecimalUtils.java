/*
 * Parses numeric strings into BigDecimal and compares them, ranking text that does not parse below
 * any number.
 */
package app.core;

import java.math.BigDecimal;

import kotlin.text.Regex;

public final class DecimalUtils {
    public static final DecimalUtils INSTANCE = new DecimalUtils();
    public static final Regex NUMBER_PATTERN = new Regex("[0-9]+(?:\\.[0-9]+)?");

    public static BigDecimal parseDecimal(String value) {
        Object obj;
        if (value == null) {
            return null;
        }
        String trim = kotlin.text.u629.ኹ(value).toString();
        // Accepts only unsigned digits with an optional fraction, at most 64 characters; "-1",
        // "1e3" and ".5" all return null.
        if (trim == null || trim.length() == 0 || trim.length() > 64 || !NUMBER_PATTERN.matches(trim)) {
            return null;
        }
        try {
            // stripTrailingZeros makes "2.50" and "2.5" produce the same representation.
            obj = new BigDecimal(trim).stripTrailingZeros();
        } catch (NumberFormatException unused) {
            obj = null;
        }
        return (BigDecimal) obj;
    }

    public static int compareDecimal(String value1, String value2) {
        BigDecimal parseDecimal = parseDecimal(value1);
        BigDecimal parseDecimal2 = parseDecimal(value2);
        // A parsed value outranks an unparsable one, and two unparsable values compare equal; e.g.
        // ("3", "abc") gives 1.
        if (parseDecimal != null && parseDecimal2 == null) {
            return 1;
        }
        if (parseDecimal == null && parseDecimal2 != null) {
            return -1;
        }
        if (parseDecimal == null) {
            return 0;
        }
        if (parseDecimal2 != null) {
            return parseDecimal.compareTo(parseDecimal2);
        }
        throw new IllegalStateException("Required value was null.".toString());
    }
}
