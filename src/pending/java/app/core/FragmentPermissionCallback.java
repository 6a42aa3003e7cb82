/*
 * Completes a permission request for a selector fragment: kind picks the fragment type, and on
 * grant or denial the callback casts the fragment to that type and calls its handler. Kind 0
 * selects the camera fragment and kind 1 the main fragment; any other value falls to the
 * system-album path.
 */
package app.core;

import android.Manifest;

import com.luck.picture.libTool.SelectorCameraFragment;
import com.luck.picture.libTool.SelectorMainFragment;
import com.luck.picture.libTool.SelectorSystemFragment;
import com.luck.picture.libTool.base.BaseSelectorFragment;

/**
 * Permission callback bound to a selector fragment. Depending on {@link #kind} it opens the
 * camera, the main selector or the system album once the permissions are granted.
 */
public final class FragmentPermissionCallback implements PermissionCallback2 {

    private static final int SELECTED_CAMERA = 0;
    private static final int MAIN = 1;

    public final int kind;
    public final String[] permissions;
    public final BaseSelectorFragment fragment;

    /**
     * kind must match the fragment's actual class; for example, kind 0 with a SelectorMainFragment
     * throws ClassCastException in both callbacks.
     */
    public FragmentPermissionCallback(BaseSelectorFragment fragment, String[] permissions, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public final void onGranted() {
        switch (kind) {
            // In each branch, ڔ(false, permissions) is called on the fragment before that branch's
            // opener.
            case SELECTED_CAMERA: {
                SelectorCameraFragment f = (SelectorCameraFragment) fragment;
                f.ڔ(false, permissions);
                f.openSelectedCamera();
                break;
            }
            case MAIN: {
                SelectorMainFragment f = (SelectorMainFragment) fragment;
                f.ڔ(false, permissions);
                f.ऴ();
                break;
            }
            default: {
                SelectorSystemFragment f = (SelectorSystemFragment) fragment;
                f.ڔ(false, permissions);
                f.openSystemAlbum();
                break;
            }
        }
    }

    @Override
    public final void onDenied() {
        switch (kind) {
            // The camera branch passes a fresh array holding only WRITE_EXTERNAL_STORAGE instead
            // of the stored permissions; the other branches pass permissions as received.
            case SELECTED_CAMERA:
                ((SelectorCameraFragment) fragment).handlePermissionDenied(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case MAIN:
                ((SelectorMainFragment) fragment).handlePermissionDenied(permissions);
                break;
            default:
                ((SelectorSystemFragment) fragment).handlePermissionDenied(permissions);
                break;
        }
    }
}
