/*
 * Binds a list of LocalMedia into gallery thumbnails, marking the current item and, in selection
 * mode, dimming items that are not in selectedItems. mediaList and selectorConfig are lateinit and
 * must be assigned before the RecyclerView creates or binds any holder, or the access throws.
 * Clicks and long presses on each row go to ClickDialogAction and MediaLongClickListener, which
 * receive this adapter, the position and the item.
 */
package app.core

import android.graphics.ColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrilix.tool2.R
import com.luck.picture.libTool.SelectorNumberPreviewFragment.GalleryAdapter.GalleryViewHolder
import com.luck.picture.libTool.config.LayoutSource
import com.luck.picture.libTool.entity.LocalMedia
import com.luck.picture.libTool.utils.u11ba

class PreviewGalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedMediaCallback: MediaLongPressCallback? = null
    lateinit var mediaList: List<LocalMedia>
    lateinit var selectorConfig: AlbumPickerConfig
    var selectedItems: MutableList<LocalMedia>? = null
    var itemClickHandler: Marker4? = null
    var selectionMode = false
    var currentMedia: LocalMedia? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val previewItemView = holder as GalleryViewHolder
        val nextMediaItem = mediaList[position]
        // Selected items get a transparent SRC_ATOP tint and all others a half-white one. Outside
        // selection mode no filter is set here.
        if (selectionMode) {
            val selectedCondition = selectedItems?.contains(nextMediaItem) ?: false
            val colorNecklace =
                if (selectedCondition) R.color.ps_color_transparent else R.color.ps_color_half_white
            val filterChocolate: ColorFilter? = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(previewItemView.itemView.context, colorNecklace),
                BlendModeCompat.SRC_ATOP
            )
            previewItemView.ة.colorFilter = filterChocolate
        }
        // ρ is shown for the item that matches currentMedia by ҟ or by ة. TextUtils.equals counts
        // two null values as equal.
        previewItemView.ρ.visibility =
            if (TextUtils.equals(
                    currentMedia?.ҟ,
                    nextMediaItem.ҟ
                ) || currentMedia?.ة == nextMediaItem.ة
            ) View.VISIBLE else View.INVISIBLE
        val goneVisibility = android.view.View.GONE
        previewItemView.ଯ.visibility = if (nextMediaItem.ρ()) View.VISIBLE else goneVisibility
        previewItemView.ಲ.visibility =
            if (u11ba.`फ़`(nextMediaItem.מ) || u11ba.බ(
                    nextMediaItem.מ
                )
            ) View.VISIBLE else View.GONE
        // When බ holds for מ, ة gets a fixed placeholder drawable and no image is loaded.
        if (u11ba.බ(nextMediaItem.מ)) {
            previewItemView.ة.setImageResource(R.drawable.ps_audio_placeholder)
        } else {
            // imageEngine is only tested for non-null; the load itself goes through Glide.
            if (selectorConfig.imageEngine != null) {
                val coverView = previewItemView.ة
                val ctxthis = coverView.context
                val openurl = nextMediaItem.ᆺ()
                // The load is skipped when the view's context is no longer alive. Images are
                // decoded at 300 by 300 pixels, centre-cropped, with a placeholder shown until the
                // load finishes.
                if (ActivityAliveUtil.isContextAlive(ctxthis)) Glide.with(ctxthis)
                    .load(openurl)
                    .override(300, 300)
                    .centerCrop()
                    .placeholder(R.drawable.ps_image_placeholder)
                    .into(coverView)
            }
        }
        previewItemView.itemView.setOnClickListener(
            ClickDialogAction(
                this,
                position,
                4,
                nextMediaItem
            )
        )
        previewItemView.itemView.setOnLongClickListener(
            MediaLongClickListener(
                this,
                previewItemView,
                position,
                nextMediaItem
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A layout registered in the config under SELECTOR_NUMBER_PREVIEW_GALLERY replaces the
        // default item layout.
        val calculatedLayoutId =
            selectorConfig.layoutResources[LayoutSource.SELECTOR_NUMBER_PREVIEW_GALLERY] ?: (R.layout.t2_ps_preview_gallery_item)
        val inflater = LayoutInflater.from(parent.context)
        val newView = inflater.inflate(calculatedLayoutId, parent, false)
        return GalleryViewHolder(newView)
    }

    override fun getItemCount(): Int = mediaList.size
}
