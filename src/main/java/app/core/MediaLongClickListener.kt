/*
 * Forwards a long press on a preview gallery item to the selectedMediaCallback of the given
 * PreviewGalleryAdapter, handing over the item's view holder and media.
 */
package app.core

import android.view.View

import com.luck.picture.libTool.SelectorNumberPreviewFragment
import com.luck.picture.libTool.entity.LocalMedia

class MediaLongClickListener(
    private val presenter: PreviewGalleryAdapter,
    private val holder: SelectorNumberPreviewFragment.GalleryAdapter.GalleryViewHolder,
    position: Int,
    private val media: LocalMedia
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val callback = presenter.selectedMediaCallback
        if (callback != null) {
            callback.onLongPress(holder, media)
        }
        // Returns true even when no callback is set, so the long press always counts as consumed.
        return true
    }
}
