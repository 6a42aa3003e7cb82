package com.daltalin.gm.viewmodel.manager

import com.like.xx.AppActivity

internal class DeviceLocationCallback(
    private val manager: GMSystemManager,
    private val requestId: String
) : (String) -> Unit {
    /**
     * Replies under the requestId captured when the callback was created.
     */
    override fun invoke(json: String) {
        val bridge = manager.bridge
        val callbackId = requestId
        val res = manager.bridge.parseJson(json)
        val response = bridge.wrapResponse(callbackId, res)
        val holder = manager.bridge.activityHolder()
        // With no activity holder, the location result is dropped, not queued.
        if (holder != null) {
            (holder as AppActivity).sendToJs("getDeviceLocation", response)
        }
    }
}
