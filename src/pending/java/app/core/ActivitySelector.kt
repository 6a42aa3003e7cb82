/*
 * Holds an activity and an optional fragment through soft references. register builds a
 * HostController that links this selector with a new AlbumPickerConfig, and also appends that
 * config to the shared ConfigQueue queue.
 */
package app.core

import android.app.Activity
import androidx.fragment.app.Fragment
import java.lang.ref.SoftReference

class ActivitySelector {
    val activityRef: SoftReference<Activity?>
    val fragmentRef: SoftReference<Fragment?>

    /**
     * The one-argument form stores a null fragment.
     */
    constructor(activity: Activity) : this(activity, null)

    constructor(activity: Activity?, fragment: Fragment?) {
        activityRef = SoftReference(activity)
        fragmentRef = SoftReference(fragment)
    }

    fun register(): HostController {
        val config = HostController()
        config.primary = this

        val handle = AlbumPickerConfig()
        config.secondary = handle

        val instance = ConfigQueue.getInstance()
        // The same AlbumPickerConfig instance is queued globally and kept as the controller's
        // secondary.
        instance.queue.add(handle)
        return config
    }

    companion object
}
