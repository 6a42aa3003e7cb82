package app.core

import com.garrilix.common.app.JlApp
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment

/**
 * A deferred step of a screen; kind picks it: 4, a withdraw dialog is back in front, so the sign-in
 * it started (WeChat, Alipay, captcha) is over; 16, the camera page opens its camera; 28, the
 * withdraw page's script started (the source names no work for it).
 */
class TaskRunner(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> JlApp.instance.isAuthInProgress = false
            16 -> {
                val fragment = target as ToolCameraFragment
                if (fragment.isAdded && !fragment.mDatabind.cameraView.isOpened) fragment.mDatabind.cameraView.open()
            }
        }
    }
}
