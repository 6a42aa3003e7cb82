/*
 * Exposes a SelectorPreviewFragment through the FragmentCallback type, held in a public final
 * field.
 */
package app.core;

import com.luck.picture.libTool.SelectorPreviewFragment;

public final class FragmentHolder2 implements FragmentCallback {
    public final SelectorPreviewFragment fragment;

    public FragmentHolder2(SelectorPreviewFragment fragment) {
        this.fragment = fragment;
    }
}
