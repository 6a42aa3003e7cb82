/*
 * Binds File items to grid cells from tool2_item_folder, with the play icon hidden. In edit mode
 * each cell shows a tick that a tap toggles in selectedPaths, keyed by absolute path.
 */
package com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrilix.tool2.R
import java.io.File

/** The hidden pictures; in select mode a tap ticks or unticks a picture (by its absolute path). */
class PicturePrivacyFolderAdapter : RecyclerView.Adapter<PicturePrivacyFolderAdapter.ViewHolder>() {

    /**
     * Callers fill this list; nothing here notifies the adapter when it changes.
     */
    @JvmField
    val items = ArrayList<File>()

    /** The files shown, the same list as [items]. */
    @JvmField
    val files = items

    /**
     * Paths rather than positions, so a tick stays with its file even if the list order changes.
     */
    @JvmField
    val selectedPaths = ArrayList<String>()

    /**
     * Read only while binding, so changing it needs a full rebind, as setSelectMode does.
     */
    @JvmField
    var editMode = false

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The picture goes into the view with id ivVideo, which is reused from the shared item
         * layout.
         */
        val ivImage: ImageView = itemView.findViewById(R.id.ivVideo)
        val ivSlt: ImageView = itemView.findViewById(R.id.ivSlt)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tool2_item_folder, parent, false)
        view.findViewById<View>(R.id.ivPlay).visibility = View.GONE
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val path = items[position].absolutePath
        Glide.with(holder.ivImage).load(items[position]).into(holder.ivImage)
        holder.ivSlt.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.ivSlt.isSelected = selectedPaths.contains(path)
        holder.itemView.setOnClickListener {
            if (!editMode) return@setOnClickListener
            // remove returns false when the path is absent, so the first tap adds it and a second
            // tap removes it.
            if (!selectedPaths.remove(path)) selectedPaths.add(path)
            // Updates only this cell's tick, with no rebind of the list.
            holder.ivSlt.isSelected = selectedPaths.contains(path)
        }
    }
}
