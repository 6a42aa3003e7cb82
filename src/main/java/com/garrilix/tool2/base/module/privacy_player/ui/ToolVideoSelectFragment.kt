/*
 * Configures the shared picker for one video: media type code 1, a limit of one item, and no
 * custom top or bottom bar, since both creators return null.
 */
package com.garrilix.tool2.base.module.privacy_player.ui

import android.view.View
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectFragment

class ToolVideoSelectFragment : ToolLibPhotoSelectFragment()  {
    override fun getPermissionRationale() = "申请文件存储的读写权限\n用于将本地图片或视频从手机相册中转移至应用中,无权限则无法正常使用此功能。"

    override fun getMaxSelectCount() = 1

    override fun getMediaTypeCode(): Int {
        return 1
    }

    override fun createTopView(): View? {
        return null
    }

    override fun createBottomView(): View? {
        return null
    }

}
