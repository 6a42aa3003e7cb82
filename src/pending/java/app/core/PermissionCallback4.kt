/*
 * A permission callback shared by two scan screens: kind 0 treats target as a LibScanActivity and
 * any other kind treats it as a NormalScanView. On a grant it opens that screen's camera view. On
 * a denial it shows the settings dialog only when do-not-ask-again is reported and showSettings
 * was set, and otherwise does nothing.
 */
package app.core

import com.garrilix.lib_scan.LibScanActivity
import com.garrilix.tool2.base.module.magnifier.scanview.NormalScanView

class PermissionCallback4(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val showSettings: Boolean,
) : PermissionCallback {
    /**
     * allGranted is not checked, so the camera is opened even when only some of the permissions
     * were granted.
     */
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        when (kind) {
            0 -> {
                (target as LibScanActivity).binding.value.cameraView.open()
            }
            else -> {
                (target as NormalScanView).cameraView.open()
            }
        }
    }

    override fun onDenied(permissions: List<String>, neverAsk: Boolean) {
        when (kind) {
            0 -> run {
                val permissionList = permissions
                val doNotAskAgain = neverAsk
                if (doNotAskAgain && showSettings) {
                    PermissionRequest.showSettingsDialog(target as LibScanActivity, permissionList)
                }
            }
            else -> run {
                val permissionList2 = permissions
                val doNotAskAgain2 = neverAsk
                if (doNotAskAgain2 && showSettings) {
                    // The dialog is given the activity returned by the view's getActivity(), not
                    // the view itself.
                    PermissionRequest.showSettingsDialog((target as NormalScanView).getActivity(), permissionList2)
                }
            }
        }
    }
}
