package app.core

import android.app.Activity
import android.content.Intent

/**
 * QikuOaidBase's companion: opens the main page of the tool (store) layout, ToolMainActivity, by its
 * action, when the build declares a page for it.
 */
class OaidBaseCompanion(marker: Any?) {
    fun openMainPage(activity: Activity) {
        val intent = Intent("com.gm.main." + activity.packageName).setPackage(activity.packageName)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
