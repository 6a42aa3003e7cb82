/*
 * Builds a lookup table that turns each camera Flash constant's ordinal into a fixed case number
 * from 1 to 4, so switch code can branch on stable integers. A constant absent at run time raises
 * NoSuchFieldError, which is caught and leaves that slot at 0.
 */
package app.core;

import com.otaliastudios.cameraview.controls.Flash;

public abstract class FlashSwitchMapping {
    public static final int[] $SwitchMap$com$otaliastudios$cameraview$controls$Flash = new int[Flash.values().length];

    static {
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.ON.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.TORCH.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
