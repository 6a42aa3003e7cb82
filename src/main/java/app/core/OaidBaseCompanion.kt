package app.core

import android.app.Activity
import android.content.Intent

/**
 * QikuOaidBase's companion: opens the main page of the tool (store) layout. That page is not in the
 * first commit and nothing sets layout 1, so it is started by its action only when the build declares one.
 */
class OaidBaseCompanion(marker: Any?) {
    fun openMainPage(activity: Activity) {
        val intent = Intent("com.gm.main." + activity.packageName).setPackage(activity.packageName)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
