package app.core;

import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment;

/**
 * Holds a reference to the camera fragment.
 */
public final class CameraFragmentHolder {
    /**
     * Fixed at construction; the constructor does not check for null.
     */
    public final ToolCameraFragment fragment;

    public CameraFragmentHolder(ToolCameraFragment fragment) {
        this.fragment = fragment;
    }
}
