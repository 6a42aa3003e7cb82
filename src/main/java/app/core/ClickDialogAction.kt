/*
 * Handles a click on a withdraw verification dialog choice or on a media list item; what owner and
 * target are depends on actionType. Types 0 to 3 dismiss a WithdrawVerifyDialog and start a check
 * on the host's view model: index 0 starts the captcha check, and any other index starts the phone
 * verification. Type 4 forwards the clicked LocalMedia to a preview adapter's handler. Every other
 * type moves the single selected entry in a MediaAlbumAdapter and then reports the click.
 */
package app.core

import android.view.View
import com.common.withdraw.dialog.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.BaseWebWithdrawActivity
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.daltalin.gm.activity.WithdrawBaseDbActivity
import com.luck.picture.libTool.adapter.MediaAlbumAdapter
import com.luck.picture.libTool.entity.LocalMedia

// actionType selects which host this click listener was created for.
class ClickDialogAction(
    val owner: Any?,
    val index: Int,
    val actionType: Int,
    val target: Any?
) : View.OnClickListener {

    /**
     * Fixes actionType at 5, which falls to the else branch of onClick.
     */
    constructor(adapter: MediaAlbumAdapter, mediaItem: MediaItem, index: Int) : this(adapter, index, 5, mediaItem)

    override fun onClick(view: View?) {
        when (actionType) {
            // Cases 0 to 3 differ only in the host type that target is cast to.
            0 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as BaseWithdrawDialogFragment<*, *>
                // The dialog is dismissed before either check starts, so it is gone whichever path
                // follows.
                dialog.dismiss()
                if (this.index == 0) {
                    host.mViewModel.startCaptchaValidate()
                } else {
                    host.mViewModel.verifyPhoneWithYiDun()
                }
            }

            1 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as BaseWebWithdrawActivity<*>
                dialog.dismiss()
                if (this.index == 0) {
                    host.mViewModel.startCaptchaValidate()
                } else {
                    host.mViewModel.verifyPhoneWithYiDun()
                }
            }

            2 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as WithdrawBaseFragment<*, *>
                dialog.dismiss()
                if (this.index == 0) {
                    host.mViewModel.startCaptchaValidate()
                } else {
                    host.mViewModel.verifyPhoneWithYiDun()
                }
            }

            3 -> {
                val dialog = owner as WithdrawVerifyDialog
                val host = target as WithdrawBaseDbActivity<*, *>
                dialog.dismiss()
                if (this.index == 0) {
                    host.mViewModel.startCaptchaValidate()
                } else {
                    host.mViewModel.verifyPhoneWithYiDun()
                }
            }

            4 -> {
                val adapter = owner as PreviewGalleryAdapter
                val mediaInfo = target as LocalMedia
                val listener = adapter.itemClickHandler
                // Without a handler the click does nothing.
                if (listener != null) {
                    (listener as MediaClickListener).onItemClick(this.index, mediaInfo)
                }
            }

            else -> {
                val adapter = owner as MediaAlbumAdapter
                val entity = target as MediaItem
                // Clears the compressed flag on the entry at the old ಲ position only when ಲ is
                // below the item count; with 3 items and ಲ at 3, that step is skipped.
                if (adapter.getItemCount() > adapter.ಲ) {
                    (adapter.ρ[adapter.ಲ] as MediaItem).compressed = false
                }
                // Both the old and new positions are refreshed, so the previous entry redraws
                // without the flag and the clicked one redraws with it.
                adapter.notifyItemChanged(adapter.ಲ)
                entity.compressed = true
                adapter.ಲ = this.index
                adapter.notifyItemChanged(this.index)
                // The listener is called only after ಲ and both flags have been updated.
                val listener = adapter.ҟ
                if (listener != null) {
                    (listener as MediaClickListener).onItemClick(this.index, entity)
                }
            }
        }
    }
}
