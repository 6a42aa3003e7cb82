/*
 * Shows each LocalMedia of a mutable list as one page that fills its parent, and Glide loads the
 * picture from the item's available path when the page is bound.
 */
package com.garrilix.tool2.base.module.privacy_player.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia

/** One full-screen page per picture of [datas]. */
class ImagePreviewPageAdapter : RecyclerView.Adapter<ImagePreviewPageAdapter.PageHolder>() {

    /**
     * Public and mutable, and nothing here calls a notify method, so whoever changes this list
     * must notify the adapter before the pages reflect it.
     */
    val datas: MutableList<LocalMedia> = ArrayList()

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(parent.context)
        // MATCH_PARENT on both sides makes every page as large as its container, and FIT_CENTER
        // shows the whole picture at its own aspect ratio.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return PageHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Glide ties the request to this view, so when the holder is recycled for another page,
        // its earlier load is replaced.
        Glide.with(holder.imageView).load(datas[position].availablePath).into(holder.imageView)
    }
}
