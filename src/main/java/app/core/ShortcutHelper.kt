/*
 * Publishes app shortcuts that open AppActivity. publishShortcuts hands non-empty lists to a
 * background ShortcutTask, and buildShortcuts turns each bean into a dynamic shortcut.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import com.garrilix.common.shortcut.ShortcutBean
import com.like.xx.AppActivity

object ShortcutHelper {


    fun publishShortcuts(
        context: Context,
        dataList: List<ShortcutBean>,
        callback: ShortcutResultCallback
    ) {
        // An empty list is returned to the callback at once, with no background work.
        if (dataList.isEmpty()) {
            callback.onResult(dataList)
            return
        }
        BackgroundExecutor2.execute(ShortcutTask(0, dataList, context, callback))
    }


    fun buildShortcuts(context: Activity, dataList: List<ShortcutBean>) {
        val shortcutManager: ShortcutManager = context.getSystemService(ShortcutManager::class.java)

        val intent: Intent = Intent(context, AppActivity::class.java)
        val list = mutableListOf<ShortcutInfo>()
        dataList.forEach { item ->
            intent.action = item.id
            val builder: ShortcutInfo.Builder =
                ShortcutInfo.Builder(context, item.id)
            val manufacturer = Build.MANUFACTURER
            // On one manufacturer, names containing a certain text are replaced by a fixed label,
            // and the change is written back into the bean.
            if (item.name.contains(TextCodec.decode("xz;"))) {
                if ("vivo".contentEquals(manufacturer)) {
                    item.name = "删除"
                }
            }
            builder.setShortLabel(item.name)
            builder.setLongLabel(item.name)
            builder.setIntent(intent)
            // Without a bitmap, the shortcut is built with no icon.
            if (item.bitmap != null) {
                builder.setIcon(Icon.createWithBitmap(item.bitmap))
            }
            list.add(builder.build())
        }
        // Assigning the list replaces all of the app's current dynamic shortcuts with these.
        shortcutManager.dynamicShortcuts = list

    }

}
