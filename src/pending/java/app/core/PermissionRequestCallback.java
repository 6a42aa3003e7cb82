/*
 * Bridges a permission request back to a PermissionHelper fragment. A denial reports every
 * requested permission as denied through the fragment's onRequestPermissionsResult. A full grant
 * posts an ActivityDispatchTask to the main handler, delayed 150 ms when StatusBarUtils asks for
 * it.
 */
package app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequestCallback implements PermissionCallback {
    public final PermissionHelper fragment;
    public final Activity activity;
    public final ArrayList grantedList;
    public final List permissions;
    public final int requestCode;

    public PermissionRequestCallback(PermissionHelper fragment, Activity activity, ArrayList grantedList, ArrayList permissions, int requestCode) {
        this.fragment = fragment;
        this.activity = activity;
        this.grantedList = grantedList;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void onDenied(List deniedList, boolean doNotAskAgain) {
        PermissionHelper permissionHelper = fragment;
        // A fragment that is not added gets no result.
        if (!permissionHelper.isAdded()) {
            return;
        }
        List list = permissions;
        int[] iArr = new int[list.size()];
        // Every requested permission is reported as denied (-1) under the same request code, not
        // only those in deniedList.
        Arrays.fill(iArr, -1);
        permissionHelper.onRequestPermissionsResult(requestCode, (String[]) list.toArray(new String[0]), iArr);
    }

    @Override
    public final void onGranted(List grantedList, boolean isAllGrant) {
        // A partial grant does nothing here; only a full grant with the fragment still added
        // continues.
        if (isAllGrant && fragment.isAdded()) {
            long delay = 0;
            if (StatusBarUtils.needsPermissionDelay()) {
                delay = 150;
            }
            ActivityDispatchTask task = new ActivityDispatchTask(this, activity, this.grantedList, permissions, requestCode);
            PermissionUtil.mainHandler.postDelayed(task, delay);
        }
    }
}
