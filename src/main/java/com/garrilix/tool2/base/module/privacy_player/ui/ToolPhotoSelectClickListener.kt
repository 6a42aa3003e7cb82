/*
 * Handles the photo-select screen's buttons, with type choosing the action. Type 0 closes the
 * activity, 1 previews the current selection, and any other value copies the selection into the
 * privacy folder and then runs PrivacyFolderLauncher. Images (mediaType 0) preview in
 * ToolImagePreviewFragment and videos (mediaType 1) in PictureSelector's external preview, both
 * starting at index 0.
 */
package com.garrilix.tool2.base.module.privacy_player.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper
import app.core.DnsEventReporter
import app.core.GlideImageEngine
import app.core.PrivacyFolderLauncher
import com.luck.picture.lib.basic.PictureSelector
import kotlinx.coroutines.launch

class ToolPhotoSelectClickListener(private val fragment: ToolPhotoSelectFragment, private val type: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 -> {
                fragment.activity?.finish()
            }
            1 -> {
                val selectData = fragment.getSelectedMedia()
                // An empty selection does nothing, and so does a mediaType other than 0 or 1.
                if (selectData.isNotEmpty()) {
                    when (fragment.mediaType) {
                        0 -> {
                            ToolImagePreviewFragment.preview(
                                fragment.requireContext(),
                                0,
                                selectData
                            )
                        }
                        1 -> {
                            PictureSelector.create(fragment.requireContext())
                                .openPreview()
                                .isPreviewFullScreenMode(true)
                                .setImageEngine(GlideImageEngine.getInstance())
                                .isAutoVideoPlay(true)
                                .setExternalPreviewEventListener(DnsEventReporter())
                                .isPreviewFullScreenMode(true)
                                .startActivityPreview(0, false, selectData)
                        }
                    }
                }
            }
            else -> {
                val selectData = fragment.getSelectedMedia()
                if (selectData.isNotEmpty()) {
                    // The copy runs in the fragment's lifecycleScope, so it stops if that
                    // lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        PrivacyFolderHelper.copySelectMediaListToPrivacyFolder(
                            fragment.requireContext(),
                            ArrayList(selectData),
                            fragment.mediaType ?: 0
                        )
                        // Runs after the helper call returns; if the activity is already gone, the
                        // launcher is skipped.
                        fragment.activity?.runOnUiThread(PrivacyFolderLauncher(fragment))
                    }

                }
            }
        }
    }
}
