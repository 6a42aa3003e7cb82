package com.garrilix.tool2.base.module.privacyFolder2.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import app.core.FolderDeleteHolder
import com.garrilix.tool2.R
import com.garrilix.tool2.databinding.Tool2DialogFolderDeleteHint2Binding
import com.lxj.xpopup.core.CenterPopupView

/** The second folder screen's delete hint: cancel, delete, or close; each runs its callback, then closes. */
class FolderDeleteHintDialog(
    context: Context,
    val onCancel: () -> Unit,
    val onDelete: () -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.tool2_dialog_folder_delete_hint2

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<Tool2DialogFolderDeleteHint2Binding>(contentView)?.setPresenter(FolderDeleteHolder(this))
    }
}
