/*
 * Customizes the shared photo picker for the privacy player. It allows up to 9 items, takes the
 * media type from the media_type argument, and builds its own top and bottom bars from
 * data-binding layouts. The back, preview and confirm buttons are wired to
 * ToolPhotoSelectClickListener with codes 0, 1 and 2. refreshBottomState enables the confirm
 * button and shows its count from getSelectedMedia, and showOverLimitDialog opens a popup when the
 * limit is reached.
 */
package com.garrilix.tool2.base.module.privacy_player.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectFragment
import com.garrilix.tool2.R
import com.garrilix.tool2.base.module.privacy_player.dialog.SelectOverLimitDialog
import com.garrilix.tool2.databinding.Tool2FragmentImageSelectBottomBinding
import com.garrilix.tool2.databinding.Tool2FragmentImageSelectTopBinding
import com.lxj.xpopup.core.BasePopupView
import app.core.PopupBuilder
import app.core.StatusBarUtils

class ToolPhotoSelectFragment : ToolLibPhotoSelectFragment() {

    var mediaType: Int? = DEFAULT_TAB

    var isSelectBack: Boolean? = false

    private var bottomBinding: Tool2FragmentImageSelectBottomBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 when the key is absent, and null when there are no arguments at all;
        // either replaces DEFAULT_TAB.
        mediaType = arguments?.getInt("media_type")
        // Likewise false when the key is absent and null without arguments.
        isSelectBack = arguments?.getBoolean("is_select_back")
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setupStatusBar(activity)
        StatusBarUtils.setupSystemBars(activity)
        StatusBarUtils.setStatusBarColor(activity,Color.parseColor("#070E1E"))
    }

    override fun getPermissionRationale() = "申请文件存储的读写权限\n用于将本地图片或视频从手机相册中转移至应用中,无权限则无法正常使用此功能。"

    override fun getMaxSelectCount() = 9

    override fun getMediaTypeCode(): Int {
        return mediaType ?: 0
    }

    override fun createTopView(): View? {
        val topBinding: Tool2FragmentImageSelectTopBinding? = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.tool2_fragment_image_select_top, null)
        )

        topBinding?.apply {
            // Any mediaType other than 0, null included, gives the video title.
            tvTitle.text = "全部" + if (mediaType == 0) "照片" else "视频"
            btnBack.setOnClickListener(ToolPhotoSelectClickListener(this@ToolPhotoSelectFragment,0))
        }

        return topBinding?.root

    }

    override fun createBottomView(): View? {

        // Kept in a field because refreshBottomState updates these views later; until this runs
        // the binding is null and refreshes do nothing.
        bottomBinding = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.tool2_fragment_image_select_bottom, null)
        )
        bottomBinding?.apply {
            btnPreview.setOnClickListener(ToolPhotoSelectClickListener(this@ToolPhotoSelectFragment,1))
            btnConfirm.setOnClickListener(ToolPhotoSelectClickListener(this@ToolPhotoSelectFragment,2))
        }
        return bottomBinding?.root
    }

    override fun showOverLimitDialog(maxSelectCount: Int) {
        val builder = PopupBuilder(requireContext())
        val popupView: BasePopupView = SelectOverLimitDialog(requireContext(), maxSelectCount)
        builder.asCustom(popupView)
        popupView.show()
    }

    override fun refreshBottomState() {
        val selectData = getSelectedMedia()
        bottomBinding?.btnConfirm?.apply {
            setBackgroundResource(
                if (selectData.isNotEmpty()) R.drawable.tool2_select_photo_light
                else R.drawable.tool2_select_photo_gray
            )
        }
        bottomBinding?.btnConfirm?.isEnabled = selectData.isNotEmpty()
        // With 3 items selected the button reads "已选择(3)"; with none it reads "请选择" and is
        // disabled.
        bottomBinding?.btnConfirm?.text = if (selectData.isNotEmpty()) "已选择(${selectData.size})" else "请选择"
    }

    companion object {
        /**
         * 0 is the image type code, matching the mediaType checks in this file and the listener.
         */
        const val DEFAULT_TAB = 0
    }

}
