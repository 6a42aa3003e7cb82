package app.core;

import com.garrilix.tool2.base.module.camera.fragment.ToolImageCropFragment;

/** The crop page's binding variable: the page its buttons act on. */
public final class CropFragmentHolder {
    public final ToolImageCropFragment fragment;

    public CropFragmentHolder(ToolImageCropFragment fragment) {
        this.fragment = fragment;
    }
}
