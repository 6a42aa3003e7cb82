package com.garrilix.tool2.base.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectActivity
import com.garrilix.tool2.R
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderActivity
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment

/**
 * One page of the tool main page: the layout it is given, whose entries open the tool module's
 * screens, each through the start call that screen has.
 */
class ToolMainPageFragment : Fragment() {

    companion object {
        fun newInstance(layoutId: Int) = ToolMainPageFragment().apply {
            arguments = Bundle().apply { putInt("layout", layoutId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt("layout"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        val entries = mapOf<Int, () -> Unit>(
            R.id.btnCamera to { BaseReplaceFragmentActivity.replaceFragment(ToolCameraFragment(), activity) },
            // The pickers hide what is picked in the privacy folder of its kind, then show that folder.
            R.id.btnHidePicture to { ToolLibPhotoSelectActivity.replaceFragmentByLauncher(ToolPhotoSelectFragment(), activity, Bundle(), null, 0) },
            R.id.btnHideVideo to { ToolLibPhotoSelectActivity.replaceFragmentByLauncher(ToolPhotoSelectFragment(), activity, Bundle(), null, 1) },
            R.id.btnPictureFolder to { PicturePrivacyFolderActivity.start(activity) },
            R.id.btnVideoFolder to { VideoPrivacyFolderActivity.start(activity) },
            R.id.btnPictureFolder2 to { com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity.start(activity) },
            R.id.btnVideoFolder2 to { com.garrilix.tool2.base.module.privacyFolder2.video.VideoPrivacyFolderActivity.start(activity) },
        )
        // A page's layout holds only some of the entries.
        entries.forEach { (id, open) -> view.findViewById<View>(id)?.setOnClickListener { open() } }
    }
}
