/*
 * Stand-in for the outside app-update SDK (com.update.sdk.UpdateSDK). No update service is reachable,
 * so an activity result handed to it is ignored.
 */
package com.update.sdk

import android.content.Intent

class UpdateSDK private constructor() {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        @JvmStatic
        val instance = UpdateSDK()
    }
}
