/*
 * Maps PictureFormat ordinals to fixed case numbers, JPEG to 1 and DNG to 2, so that switches do
 * not depend on enum order; a constant absent at run time leaves its slot at 0.
 */
package app.core;

import com.otaliastudios.cameraview.controls.PictureFormat;

public abstract class PictureFormatSwitchMap {
    public static final int[] $SwitchMap$com$otaliastudios$cameraview$controls$PictureFormat = new int[PictureFormat.values().length];

    static {
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$PictureFormat[PictureFormat.JPEG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$PictureFormat[PictureFormat.DNG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
