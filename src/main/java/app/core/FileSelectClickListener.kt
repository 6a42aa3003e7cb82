package app.core

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.Tool2VideoPreviewActivity

import java.io.File

/**
 * 隐私文件夹视频条目点击事件 / Click handler for privacy folder video items
 * 核心功能 / Core Functions:
 * 1. 根据itemType分发到对应的适配器 / Dispatches to the matching adapter by itemType
 * 2. 选择模式下切换选中状态 / Toggles selection in selection mode
 * 3. 普通模式下打开视频 / Opens the video in normal mode
 */
class FileSelectClickListener(
    private val adapter: RecyclerView.Adapter<*>, // 适配器 / Adapter
    private val file: File, // 目标文件 / Target file
    private val holder: RecyclerView.ViewHolder, // 条目ViewHolder / Item view holder
    private val data: Any,// 条目数据 / Item data
    private val itemType: Int
) : View.OnClickListener {

    companion object {
        const val TYPE_VIDEO = 0
        private const val MIME_TYPE_VIDEO = "video/*" // 视频MIME类型 / Video MIME type
    }

    override fun onClick(v: View) {
        when (itemType) {
            else -> {
                val adapterTemp =
                    adapter as com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderAdapter
                val holder = this.holder as com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderAdapter.ViewHolder

                val item = data as PrivacyVideoItem

                if (adapterTemp.selectMode) {

                    val selectedPaths = adapterTemp.selectedPaths

                    if (selectedPaths.contains(file.absolutePath)) {
                        selectedPaths.remove(file.absolutePath)
                        holder.ivSlt.setSelected(false)

                    } else {
                        selectedPaths.add(file.absolutePath)
                        holder.ivSlt.setSelected(true)
                    }

                } else {
                    adapterTemp.listener?.let { listener ->

                        // 打开视频预览 / Open video preview
                        Tool2VideoPreviewActivity.start(listener.context, item.file)

                    }

                }

            }
        }


    }
}
