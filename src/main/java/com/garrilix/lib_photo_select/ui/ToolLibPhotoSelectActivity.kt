package com.garrilix.lib_photo_select.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity

/** Hosts a gallery picker page. */
class ToolLibPhotoSelectActivity : BaseReplaceFragmentActivity() {
    companion object {
        /**
         * Opens [fragment] as a picker of [mediaType] (0 pictures, 1 videos, written to its
         * "media_type" argument) with [arguments]; [launcher], when given, hears back when it closes.
         */
        fun replaceFragmentByLauncher(fragment: Fragment, fromActivity: Activity?, arguments: Bundle, launcher: ActivityResultLauncher<Intent>?, mediaType: Int) {
            arguments.putInt("media_type", mediaType)
            fragment.arguments = arguments
            launch(ToolLibPhotoSelectActivity::class.java, fragment, fromActivity, arguments, launcher)
        }
    }
}
