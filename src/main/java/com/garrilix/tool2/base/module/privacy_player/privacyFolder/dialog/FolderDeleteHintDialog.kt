package com.garrilix.tool2.base.module.privacy_player.privacyFolder.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import com.garrilix.tool2.R
import com.garrilix.tool2.databinding.Tool2DialogFolderDeleteHintBinding
import com.lxj.xpopup.core.CenterPopupView
import core.DeleteHintHolder

/** Asks before hidden files are deleted; each button runs its callback, then closes the dialog. */
class FolderDeleteHintDialog(
    context: Context,
    val onCancel: () -> Unit,
    val onDelete: () -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.tool2_dialog_folder_delete_hint

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<Tool2DialogFolderDeleteHintBinding>(contentView)?.setPresenter(DeleteHintHolder(this))
    }
}
