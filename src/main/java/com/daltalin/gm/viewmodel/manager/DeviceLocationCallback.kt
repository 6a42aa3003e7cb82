/*
 * Parses the location JSON, wraps it with BridgeContext.buildPayload under the stored request id,
 * and sends it to JS as getDeviceLocation. If there is no activity holder, the result is dropped.
 */
package com.daltalin.gm.viewmodel.manager

import app.core.BridgeContext
import com.like.xx.AppActivity
import org.json.JSONObject

internal class DeviceLocationCallback(
    private val manager: GMSystemManager,
    private val requestId: String
) : (String) -> Unit {
    override fun invoke(json: String) {
        val bridge = manager.ctx
        val callbackId = requestId
        // Invalid JSON makes the JSONObject constructor throw here.
        val res = JSONObject(json)
        val response = BridgeContext.buildPayload(callbackId, res)
        val holder = bridge.activityHolder()
        if (holder != null) {
            (holder as AppActivity).sendToJs("getDeviceLocation", response)
        }
    }
}
