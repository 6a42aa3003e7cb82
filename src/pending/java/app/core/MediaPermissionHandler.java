/*
 * Permission checker for media reads that lets access granted only for user-selected visual media
 * stand in for denied image or video permission. Other permissions go to the base checker.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class MediaPermissionHandler extends PermissionCheckerBase {


    /**
     * The version is only forwarded to the base class.
     */
    public MediaPermissionHandler(int version) {
        super(version);
    }

    /**
     * Reading denied image or video permission as the user-selected grant means partial media
     * access still counts as permission.
     */
    @Override
    public final boolean hasPermission(Context context, String permission) {
        boolean selected = PermissionUtils.isPermission(permission, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        boolean results = false;
        if (selected) {
            results = context.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED;
        } else if (PermissionUtils.isPermission(permission, "android.permission.READ_MEDIA_IMAGES") && context.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
            results = context.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED;
        } else if (PermissionUtils.isPermission(permission, "android.permission.READ_MEDIA_VIDEO") && context.checkSelfPermission("android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
            results = context.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED;
        } else {
            results = super.hasPermission(context, permission);
        }
        return results;
    }

    @Override
    public final boolean shouldShowRationale(Activity activity, String permission) {
        boolean boolResult;
        if (PermissionUtils.isPermission(permission, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            // For the user-selected permission the result is true only when it is not granted and
            // PermissionUtils.shouldShowRequestRationale returns false; other permissions use the
            // base rule.
            boolResult = activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !PermissionUtils.shouldShowRequestRationale(activity, permission);
        } else {
            boolResult = super.shouldShowRationale(activity, permission);
        }
        return boolResult;
    }
}
