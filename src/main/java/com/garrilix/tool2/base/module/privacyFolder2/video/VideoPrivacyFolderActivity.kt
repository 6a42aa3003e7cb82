/*
 * Shows the hidden videos in a three-column grid on the second folder layout and sets its own
 * click listeners after the binding has run. The add entry opens the picker for videos through
 * selectLauncher, whose result reloads the grid. Delete copies the ticked paths, asks through the
 * dialog, then leaves edit mode and reloads. setEditMode and selectAll keep the mode, the bottom
 * bar, the tick-all box and the adapter's tick set in step.
 */
package com.garrilix.tool2.base.module.privacyFolder2.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import app.core.DispatchObserver
import app.core.PictureFolderConfig
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectActivity
import com.garrilix.tool2.R
import com.garrilix.tool2.base.module.privacyFolder2.dialog.FolderDeleteHintDialog
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.PrivacyFolderHelper
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderAdapter
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderViewModel
import com.garrilix.tool2.base.module.privacy_player.ui.ToolPhotoSelectFragment
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolder2Binding
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolder2BindingImpl
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity

/**
 * The second hidden-videos screen, on the second folder layout: "编辑" enters edit mode (tick, tick
 * all, delete), back leaves edit mode first; add opens the gallery picker for videos. The layout's
 * binding routes clicks to a picture presenter, so this screen sets its own listeners.
 */
class VideoPrivacyFolderActivity : BaseVmDbActivity<VideoPrivacyFolderViewModel, Tool2ActivityPicturePrivacyFolder2Binding>() {

    val adapter = VideoPrivacyFolderAdapter()

    /**
     * Registered as a field, as the activity result API needs; it reloads whatever the picker
     * returns, even on cancel.
     */
    private val selectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { reload() }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, VideoPrivacyFolderActivity::class.java)
            // Needed when starting from a context that is not an Activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.tool2_activity_picture_privacy_folder2

    override fun initView(savedInstanceState: Bundle?) {
        // Runs the binding's pending work first, so that work cannot later overwrite the listeners
        // set below.
        mDatabind.executePendingBindings()
        adapter.listener = PictureFolderConfig(this)
        mDatabind.rlv.layoutManager = GridLayoutManager(this, 3)
        mDatabind.rlv.adapter = adapter
        mDatabind.tvConfirm.setOnClickListener { setEditMode(!adapter.selectMode) }
        // Goes through the dispatcher so the back callback below applies: in edit mode the close
        // button only leaves edit mode.
        mDatabind.ivFinish.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Flips tick-all from the box's current state: a ticked box unticks all items, and an
        // unticked box ticks all.
        mDatabind.layoutMore.setOnClickListener { selectAll(!mDatabind.ivCheckbox.isSelected) }
        (mDatabind as Tool2ActivityPicturePrivacyFolder2BindingImpl).mboundView3.setOnClickListener { delete() }
        mDatabind.layoutBack.setOnClickListener {
            // The picker opens in video mode (1) with is_select_back set; on return selectLauncher
            // reloads the grid.
            val args = Bundle().apply { putBoolean("is_select_back", true) }
            ToolLibPhotoSelectActivity.replaceFragmentByLauncher(ToolPhotoSelectFragment(), this, args, selectLauncher, 1)
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (adapter.selectMode) setEditMode(false) else finish()
            }
        })
    }

    fun setEditMode(editMode: Boolean) {
        adapter.selectMode = editMode
        // selectAll(false) also clears the tick set and unticks the box.
        if (!editMode) selectAll(false)
        mDatabind.layoutBottom.visibility = if (editMode) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private fun selectAll(all: Boolean) {
        mDatabind.ivCheckbox.isSelected = all
        // Clearing first makes the set match exactly: with 5 items, tick-all gives 5 paths and
        // untick gives none.
        adapter.selectedPaths.clear()
        if (all) adapter.items.mapTo(adapter.selectedPaths) { it.file.absolutePath }
        adapter.notifyDataSetChanged()
    }

    private fun delete() {
        val selected = adapter.selectedPaths
        FolderDeleteHintDialog(this, {}, {
            // A copy is passed because setEditMode(false), called right after, clears the same set
            // through selectAll.
            PrivacyFolderHelper.delete(ArrayList(selected))
            setEditMode(false)
            reload()
        }).show()
    }

    fun reload() {
        mViewModel.getData(this)
    }

    override fun createObserver() {
        mViewModel.folders.observe(this, DispatchObserver(this, 6))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume too, so the grid reflects the folder after any screen on top of
        // it closes.
        reload()
    }

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}
}
