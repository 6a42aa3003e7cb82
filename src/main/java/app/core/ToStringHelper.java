package app.core;

/** String joins: a toString's last long field and closing character; a message around a number. */
public final class ToStringHelper {
    private ToStringHelper() {
    }

    public static String appendLongAndChar(StringBuilder builder, long value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String format(String before, int value, String after) {
        return before + value + after;
    }
}
