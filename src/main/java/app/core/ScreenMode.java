/*
 * Defines five fixed screen modes with codes 0 to 4, each carrying visible and enabled flags.
 * VALUES lists them in code order, so VALUES[code] returns the matching mode. Only code 1, which
 * has no named constant, is enabled, and only LOCKED is not visible.
 */
package app.core;

public final class ScreenMode {

    public static final ScreenMode NORMAL = new ScreenMode(0, true, false);
    public static final ScreenMode LOCKED = new ScreenMode(2, false, false);
    public static final ScreenMode TRANSPARENT = new ScreenMode(3, true, false);
    public static final ScreenMode FULLSCREEN = new ScreenMode(4, true, false);
    public static final ScreenMode[] VALUES = {
            NORMAL,
            new ScreenMode(1, true, true),
            LOCKED,
            TRANSPARENT,
            FULLSCREEN
    };
    public final int code;
    public final boolean enabled;
    public final boolean visible;

    /**
     * The parameters come in the order visible, then enabled, which is the reverse of the field
     * declarations, so new ScreenMode(1, true, true) sets both flags.
     */
    public ScreenMode(int code, boolean visible, boolean enabled) {
        this.code = code;
        this.visible = visible;
        this.enabled = enabled;
    }
}
