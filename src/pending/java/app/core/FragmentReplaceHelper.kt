/*
 * Opens a Fragment by storing it in the static field ToolWebBaseReplaceFragmentActivity.ଯ and then
 * starting that activity. The field holds one fragment, so each call replaces whatever an earlier
 * call stored. The overloads differ in where the intent extras come from and in how the intent is
 * started.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.garrilix.toolweblib.ui.ToolWebBaseReplaceFragmentActivity

class FragmentReplaceHelper {
    // 替换Fragment
    fun replaceFragment(fragment: Fragment, fromActivity: Activity?) {
        // The extras are the fragment's own arguments, or an empty Bundle when it has none.
        if (fromActivity != null) {
            ToolWebBaseReplaceFragmentActivity.ଯ = fragment
            val intent = Intent(fromActivity, ToolWebBaseReplaceFragmentActivity::class.java)
            intent.putExtras(fragment.arguments ?: Bundle())
            fromActivity.startActivity(intent)
        }
    }

    fun replaceFragment(fragment: Fragment, fromActivity: Activity?, arguments: Bundle) {
        if (fromActivity != null) {
            ToolWebBaseReplaceFragmentActivity.ଯ = fragment
            val intent = Intent(fromActivity, ToolWebBaseReplaceFragmentActivity::class.java)
            intent.putExtras(arguments)
            fromActivity.startActivity(intent)
        }
    }

    fun newTaskReplaceFragment(fragment: Fragment, fromActivity: Context?) {
        // The field is set before the null check, so it changes even when no context is given.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity, and no extras are
        // attached.
        ToolWebBaseReplaceFragmentActivity.ଯ = fragment
        if (fromActivity != null) {
            val intent = Intent(fromActivity, ToolWebBaseReplaceFragmentActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            fromActivity.startActivity(intent)
        }
    }

    fun replaceFragmentByLauncher(fragment: Fragment, fromActivity: Activity?, arguments: Bundle, launcher: ActivityResultLauncher<Intent>?) {
        if (fromActivity != null) {
            ToolWebBaseReplaceFragmentActivity.ଯ = fragment
            val intent = Intent(fromActivity, ToolWebBaseReplaceFragmentActivity::class.java)
            intent.putExtras(arguments)
            // A null launcher falls back to a plain start, so no result is delivered.
            if (launcher == null) {
                fromActivity.startActivity(intent)
            } else {
                launcher.launch(intent)
            }
        }
    }

    fun replaceFragmentForResult(fragment: Fragment, fromActivity: Activity?): Intent? {
        // Returns the intent without starting it and without extras, or null when there is no
        // activity.
        return if (fromActivity != null) {
            ToolWebBaseReplaceFragmentActivity.ଯ = fragment
            Intent(fromActivity, ToolWebBaseReplaceFragmentActivity::class.java)
        } else null
    }
}
