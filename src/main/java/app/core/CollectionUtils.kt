package app.core

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

object CollectionUtils {
    /** Hides the activity's action bar, for pages that show no title. */
    @JvmStatic
    fun hideTitleBar(activity: Activity) {
        if (activity is AppCompatActivity) activity.supportActionBar?.hide() else activity.actionBar?.hide()
    }

    /** The array's elements as a set (EmptyValues' empty set). */
    @JvmStatic
    fun toSet(elements: Array<String>): Set<String> = elements.toSet()
}
