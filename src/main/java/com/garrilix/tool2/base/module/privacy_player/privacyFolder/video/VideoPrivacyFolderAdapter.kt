/*
 * Shows privacy-folder videos as thumbnails, each with a selection mark that is visible only in
 * select mode. Rows come from items, and the chosen rows are the ones whose file's absolute path
 * is in selectedPaths. onBindViewHolder reads both lists and the selectMode flag, so callers must
 * change them and then notify the adapter before the rows redraw. Each row's click goes to
 * FileSelectClickListener, which gets the adapter, the file, the holder, the item and the code 1.
 */
package com.garrilix.tool2.base.module.privacy_player.privacyFolder.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.FileSelectClickListener
import app.core.PictureFolderConfig
import app.core.PrivacyVideoItem
import com.garrilix.tool2.R

class VideoPrivacyFolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: PictureFolderConfig? = null
    @JvmField
    val items = ArrayList<PrivacyVideoItem>()
    var selectMode = false

    @JvmField
    val selectedPaths = ArrayList<String>()


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val mediaItem =  items[position]
        val file = mediaItem.file

        // 设置缩略图
        holder.ivVideo.setImageBitmap(mediaItem.thumbnail)

        // 点击事件
        holder.itemView.setOnClickListener(FileSelectClickListener(this,file,holder,mediaItem,1))

        // The selected flag is reset only in select mode; outside it the mark is hidden by the
        // visibility line below, so a stale flag never shows.
        if(selectMode){
            if(selectedPaths.contains(file.absolutePath)){
                holder.ivSlt.isSelected = true
            }else{
                holder.ivSlt.isSelected = false
            }
        }
        holder.ivSlt.visibility = if(selectMode) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tool2_item_folder, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lazy lookup calls findViewById once per holder, on first access, and then reuses
         * the view.
         */
        val ivVideo by lazy { itemView.findViewById<ImageView>(R.id.ivVideo) }
        val ivPlay by lazy { itemView.findViewById<ImageView>(R.id.ivPlay) }
        val ivSlt by lazy { itemView.findViewById<ImageView>(R.id.ivSlt) }
    }

}
