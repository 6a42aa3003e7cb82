/*
 * Stand-in for the outside app-update SDK (com.update.sdk.UpdateSDK). It shows the update prompt; "立即更新"
 * hands the APK link to the system (no download service is reachable), and a forced update cannot
 * be put off. An activity result handed to it is ignored.
 */
package com.update.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.update.sdk.model.VersionInfo

class UpdateSDK private constructor() {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun promptAndUpdate(activity: Activity, info: VersionInfo): AlertDialog {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 " + (info.versionName ?: info.versionCode.toString()))
            .setMessage(info.updateLog ?: "")
            .setCancelable(!info.forceUpdate)
            .setPositiveButton("立即更新") { _, _ ->
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.apkUrl ?: "")))
                } catch (e: Exception) {
                }
            }
        if (!info.forceUpdate) builder.setNegativeButton("以后再说", null)
        return builder.show()
    }

    companion object {
        @JvmStatic
        val instance = UpdateSDK()
    }
}
