// Piece of app/core/ClickDialogAction.kt: the media adapters' clicks (4, else), which wait here until their classes compile, then go back into
// ClickDialogAction.kt with their imports.
package app.core

import android.view.View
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
     * Always uses actionType 5, which is handled by the else branch of onClick.
     */
    constructor(adapter: MediaAlbumAdapter, mediaItem: MediaItem, index: Int) : this(adapter, index, 5, mediaItem)

    override fun onClick(view: View?) {
        // Each branch casts owner and target to fixed types, so a mismatched actionType throws
        // ClassCastException.
        when (actionType) {
            4 -> {
                val adapter = owner as PreviewGalleryAdapter
                val mediaInfo = target as LocalMedia
                // A null itemClickHandler makes the click do nothing.
                val listener = adapter.itemClickHandler
                if (listener != null) {
                    (listener as MediaClickListener).onItemClick(this.index, mediaInfo)
                }
            }

            else -> {
                val adapter = owner as MediaAlbumAdapter
                val entity = target as MediaItem
                // The item at ಲ is only cleared when ಲ is below getItemCount().
                if (adapter.getItemCount() > adapter.ಲ) {
                    (adapter.ρ[adapter.ಲ] as MediaItem).compressed = false
                }
                adapter.notifyItemChanged(adapter.ಲ)
                // The compressed flag moves from the item at ಲ to the clicked entity, and both
                // rows are redrawn.
                entity.compressed = true
                adapter.ಲ = this.index
                adapter.notifyItemChanged(this.index)
                val listener = adapter.ҟ
                if (listener != null) {
                    (listener as MediaClickListener).onItemClick(this.index, entity)
                }
            }
        }
    }
}
