package app.core;

public abstract class FieldOptions {

    /**
     * Fixed key name lists, built once when the class loads.
     */
    public static final KeyList efOptions = KeyList.of("ef");

    public static final KeyList tyOptions = KeyList.of("ty", "v");

}
