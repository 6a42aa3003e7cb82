/*
 * Starts GMAboutUsWebActivity with the URL, title and close-button flag as the extras "Url",
 * "Title" and "isShowClose". A null context makes the call return without starting anything.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.daltalin.gm.activity.GMAboutUsWebActivity

object AboutUsWebLauncher {
    fun start(context: Context?, url: String?, title: String?, isShowClose: Boolean) {
        val currentContext = context ?: return
        currentContext.startActivity(
            Intent(currentContext, GMAboutUsWebActivity::class.java)
                .putExtra("Url", url)
                .putExtra("Title", title)
                .putExtra("isShowClose", isShowClose)
        )
    }
}
