/*
 * Builds a table from each BufferOverflow ordinal to a case number (SUSPEND 1, DROP_LATEST 2,
 * DROP_OLDEST 3) so a switch can branch on an int; a constant absent at run time leaves its slot
 * 0.
 */
package app.core;

import kotlinx.coroutines.channels.BufferOverflow;

public abstract class BufferOverflowSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] overflowMap = new int[BufferOverflow.values().length];
        try {
            overflowMap[BufferOverflow.SUSPEND.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            overflowMap[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            overflowMap[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = overflowMap;
    }
}
