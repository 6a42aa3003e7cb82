package com.gm.home.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import app.core.ClickProxy
import com.garrilix.common.bean.PreventAddictionTipBean
import com.home.activity.R
import com.home.activity.databinding.DialogPreventAddictionBindingImpl
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 防沉迷弹窗: type 1 tells a minor about the time limits, type 2 says the limit is reached. It shows
 * the tip's text; its confirm button calls the listener and leaves dismissing to the caller.
 */
@SuppressLint("ViewConstructor")
class PreventAddictionDialog(
    activity: Activity,
    private val type: Int,
    private val tip: PreventAddictionTipBean?,
    private val listener: ConfirmListener
) : CenterPopupView(activity) {

    @JvmField
    val onClick: () -> Unit = { listener.Confirm() }

    override fun getImplLayoutId(): Int = R.layout.dialog_prevent_addiction

    override fun onCreate() {
        val binding = DataBindingUtil.bind<DialogPreventAddictionBindingImpl>(contentView)!!
        binding.tvTitle.text = if (type == 1) "未成年人防沉迷提示" else "防沉迷提示"
        binding.tvContent.text = tip?.content ?: ""
        binding.tvConfirm.text = if (type == 1) "我知道了" else "退出游戏"
        binding.setClick(ClickProxy(this))
        binding.executePendingBindings()
    }

    companion object {
        /** The anti-addiction popup on screen, at most one. */
        @JvmField
        var current: BasePopupView? = null

        @JvmStatic
        fun show(activity: Activity?, type: Int, tip: PreventAddictionTipBean?, onConfirm: () -> Unit): BasePopupView? =
            PreventAddictionPopupLauncher().show(activity, type, tip, onConfirm)
    }
}
