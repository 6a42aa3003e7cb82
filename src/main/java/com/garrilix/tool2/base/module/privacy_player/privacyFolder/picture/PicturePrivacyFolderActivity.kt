/*
 * Lists the files kept in the hidden picture folder and lets the user tick and delete them.
 * onResume and the picker result both call getData, which posts the files to the view model's
 * folders LiveData, and the observer registered in createObserver receives them. The edit button
 * flips setSelectMode. That call switches the adapter's mode and, when leaving, clears the ticked
 * paths that the bound presenter's delete acts on.
 */
package com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import app.core.DispatchObserver
import com.garrilix.tool2.R
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolderBinding
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity

/**
 * The hidden pictures: a grid that "编辑" turns into select mode (tick, select all, delete); the add
 * button opens the gallery picker and the list is read again when it returns.
 */
class PicturePrivacyFolderActivity : BaseVmDbActivity<PicturePrivacyFolderViewModel, Tool2ActivityPicturePrivacyFolderBinding>() {

    /**
     * Public so the presenter can read selectedPaths and setSelectMode can switch editMode.
     */
    val adapter = PicturePrivacyFolderAdapter()

    /**
     * Set in initView; whatever the picker returns, the callback only reloads the list.
     */
    lateinit var selectLauncher: ActivityResultLauncher<Intent>

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PicturePrivacyFolderActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.tool2_activity_picture_privacy_folder

    override fun initView(savedInstanceState: Bundle?) {
        // registerForActivityResult throws once the activity is started, so this belongs in
        // creation-time setup.
        selectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { mViewModel.getData(this) }
        mDatabind.setPresenter(PicturePrivacyFolderPresenter(this))
        mDatabind.tvTitle.text = "隐私照片"
        mDatabind.rlv.layoutManager = GridLayoutManager(this, 3)
        mDatabind.rlv.adapter = adapter
        mDatabind.tvConfirm.setOnClickListener { setSelectMode(!adapter.editMode) }
    }

    /**
     * Leaving select mode clears every tick and the select-all box; a full notify is needed
     * because each cell's tick visibility depends on editMode.
     */
    fun setSelectMode(selectMode: Boolean) {
        adapter.editMode = selectMode
        if (!selectMode) {
            adapter.selectedPaths.clear()
            mDatabind.ivCheckbox.isSelected = false
        }
        mDatabind.tvConfirm.text = if (selectMode) "取消" else "编辑"
        mDatabind.layoutBottom.visibility = if (selectMode) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    override fun createObserver() {
        // The observer receives each new file sequence that getData posts.
        mViewModel.folders.observe(this, DispatchObserver(this, 7))
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up files added or removed while the screen was hidden.
        mViewModel.getData(this)
    }

    /**
     * The base class's loading hooks are left empty, so nothing shows while loading.
     */
    override fun showLoading(message: String) {}

    override fun dismissLoading() {}
}
