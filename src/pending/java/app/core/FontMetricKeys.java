package app.core;

public abstract class FontMetricKeys {
    /**
     * Built once when the class loads and shared by all users.
     */
    public static final KeyList fontMetricKeys = KeyList.of("fFamily", "fName", "fStyle", "ascent");
}
