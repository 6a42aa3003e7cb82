package app.core;

/** Finishes a toString: appends the last long field and the closing character. */
public final class ToStringHelper {
    private ToStringHelper() {
    }

    public static String appendLongAndChar(StringBuilder builder, long value, char end) {
        return builder.append(value).append(end).toString();
    }
}
