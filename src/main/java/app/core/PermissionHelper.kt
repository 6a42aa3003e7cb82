/*
 * request adds a RequestFragment that has no view, and its onCreate launches the system dialog.
 * The result comes back through onResult, which tells the interceptor the request ended and
 * removes the fragment. It then splits the permissions into granted and denied for the callback.
 * isGranted only checks and never asks.
 */
package app.core

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Asks the system for permissions through a fragment without a view, then reports to the callback. */
object PermissionHelper {

    fun isGranted(activity: Activity, permissions: List<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    fun request(activity: Activity, permissions: ArrayList<String>, interceptor: AppInfoSource, callback: PermissionCallback?) {
        // The cast throws for an activity that is not a FragmentActivity.
        val host = activity as FragmentActivity
        val fragment = RequestFragment()
        // onGranted fires only if something was granted, with allGranted true when nothing was
        // denied. A mixed result calls both onGranted and onDenied.
        fragment.onResult = { result ->
            interceptor.onRequestEnd(activity, permissions)
            host.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            val granted = permissions.filter { result[it] == true }
            val denied = permissions - granted.toSet()
            if (granted.isNotEmpty()) callback?.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                // Denied for good when no denied permission should show a rationale. For example,
                // with CAMERA and RECORD_AUDIO both denied and both rationale checks false,
                // doNotAskAgain is true.
                callback?.onDenied(denied, denied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            }
        }
        fragment.arguments = Bundle().apply { putStringArrayList("permissions", permissions) }
        host.supportFragmentManager.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var onResult: ((Map<String, Boolean>) -> Unit)? = null
        /**
         * Registered as a field initializer, before the fragment reaches onCreate, as the Activity
         * Result API requires.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onResult?.invoke(it) }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Launched only on first creation, so a restored fragment does not ask again.
            if (savedInstanceState == null) launcher.launch(requireArguments().getStringArrayList("permissions")!!.toTypedArray())
        }
    }
}
