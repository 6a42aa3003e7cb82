/*
 * Receives query results for a photo-select fragment and, when the batch is non-empty, posts a
 * DispatchRunnable2 with mode 20 to the fragment's activity on the UI thread.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectFragment;
import com.luck.picture.lib.interfaces.OnQueryDataResultListener;

import java.util.ArrayList;

public final class PhotoQueryListener extends OnQueryDataResultListener {
    public final ToolLibPhotoSelectFragment fragment;


    public PhotoQueryListener(ToolLibPhotoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(ArrayList list, boolean hasMore) {
        super.onComplete(list, hasMore);
        // Null or empty results stop after the superclass call, and a fragment with no activity
        // drops the batch; hasMore is not read here.
        if (list != null && !list.isEmpty()) {
            Fragment fragment = this.fragment;
            Activity lifecycleActivity = fragment.getActivity();
            if (lifecycleActivity != null) {
                lifecycleActivity.runOnUiThread(new DispatchRunnable2(fragment, list, 20));
            }
        }
    }
}
