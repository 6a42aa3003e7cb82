/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): its preview page, of which the
 * app's copies read only whether its enter or exit animation is running.
 */
package com.luck.picture.libTool;

import androidx.fragment.app.Fragment;

public class SelectorPreviewFragment extends Fragment {
    public boolean animating;
}
