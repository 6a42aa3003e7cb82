/*
 * Click handler for NotificationTipDialog. Index 0 records one more rejection in SpUtils and
 * dismisses the dialog; any other index opens this app's system notification settings and leaves
 * the dialog open.
 */
package app.core

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.daltalin.gm.notification.NotificationTipDialog

internal class NotificationTipClickListener(
    private val dialog: NotificationTipDialog,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val key = "notification_reject_count"
                // A missing stored count reads as 0, so the first rejection writes 1.
                val count = SpUtils.getInt(key, 0) + 1
                SpUtils.putInt(count, key)
                dialog.dismiss()
            }

            else -> {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                // The package extra sends the settings screen to this app's page rather than a
                // general list.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, dialog.context.packageName)
                dialog.context.startActivity(intent)
            }
        }
    }
}
