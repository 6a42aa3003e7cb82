/*
 * Opens PicturePrivacyFolderActivity with an optional config string. It uses the result launcher
 * when one is given, so the caller can get a result back, and plain startActivity otherwise.
 */
package app.core

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity

object PicturePrivacyFolderStarter {
    fun start(
        context: Context,
        launcher: ActivityResultLauncher<Intent>? = null,
        config: String?=null
    ) {

        val intent = Intent(
            context,
            PicturePrivacyFolderActivity::class.java
        )

        // A null config still puts the "configJson" key, with a null value.
        intent.putExtra("configJson", config)

        if (launcher != null) {
            launcher.launch(intent)
        } else {
            context.startActivity(intent)
        }

    }
}
