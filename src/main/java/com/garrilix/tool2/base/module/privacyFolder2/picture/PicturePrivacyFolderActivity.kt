/*
 * Shows the hidden pictures in a three-column grid and toggles edit mode for ticking and deleting
 * them. The binding gets a PicturePrivacyFolderPresenter, whose delete asks through a dialog, then
 * leaves edit mode and reloads. reload asks the view model for the folder contents each time the
 * screen resumes.
 */
package com.garrilix.tool2.base.module.privacyFolder2.picture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import app.core.DispatchObserver
import com.garrilix.tool2.R
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderAdapter
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderViewModel
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolder2Binding
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity

/**
 * The second hidden-pictures screen: "编辑" enters edit mode (tick, tick all, delete), back leaves
 * edit mode first; add asks for the media permissions and then opens the gallery.
 */
class PicturePrivacyFolderActivity : BaseVmDbActivity<PicturePrivacyFolderViewModel, Tool2ActivityPicturePrivacyFolder2Binding>() {

    val adapter = PicturePrivacyFolderAdapter()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PicturePrivacyFolderActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.tool2_activity_picture_privacy_folder2

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setPresenter(PicturePrivacyFolderPresenter(this))
        mDatabind.rlv.layoutManager = GridLayoutManager(this, 3)
        mDatabind.rlv.adapter = adapter
        // The same button enters and leaves edit mode.
        mDatabind.tvConfirm.setOnClickListener { setEditMode(!adapter.editMode) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In edit mode back only leaves edit mode; a second back closes the screen.
                if (adapter.editMode) setEditMode(false) else finish()
            }
        })
    }

    fun setEditMode(editMode: Boolean) {
        adapter.editMode = editMode
        if (!editMode) {
            // Leaving edit mode drops every tick and unticks the tick-all box, so the next edit
            // starts empty.
            adapter.selectedPaths.clear()
            mDatabind.ivCheckbox.isSelected = false
        }
        mDatabind.layoutBottom.visibility = if (editMode) View.VISIBLE else View.GONE
        // Redraws every cell, since the mode applies to all of them.
        adapter.notifyDataSetChanged()
    }

    fun reload() {
        mViewModel.getData(this)
    }

    override fun createObserver() {
        mViewModel.folders.observe(this, DispatchObserver(this, 5))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the grid is read again after any screen on top of it closes.
        reload()
    }

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}
}
