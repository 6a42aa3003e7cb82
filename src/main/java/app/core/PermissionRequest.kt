package app.core

import android.app.Activity
import android.content.Context
import com.garrilix.common.auth.MessageAuthFragment

/**
 * A permission request from a page: the permissions it needs and the explanation shown while the
 * system asks ([rationale]). Already granted permissions are reported at once.
 * It is also the SMS page's presenter (MessageAuthFragment): its fragment, the callback of the code
 * and verification requests, and the phone number check.
 */
class PermissionRequest(private val context: Context) {
    @JvmField
    var fragment: Any? = null
    @JvmField
    var callback: Any? = null

    constructor(activity: Activity, fragment: MessageAuthFragment) : this(activity) {
        this.fragment = fragment
        callback = SmsCodeCallback().also {
            it.holder = this
            it.resultListener = newFingerprintMap()
        }
    }

    /** A mainland mobile number: 11 digits starting with 1; else a toast says what is wrong. */
    fun validatePhone(phone: String): Boolean {
        val page = fragment as? MessageAuthFragment
        if (phone.isEmpty()) {
            page?.showToast("请输入手机号")
            return false
        }
        if (!phone.matches(Regex("1[3-9]\\d{9}"))) {
            page?.showToast("请输入正确的手机号")
            return false
        }
        return true
    }

    var autoRequest = true
    @JvmField
    var rationale: PermissionRequester? = null
    private val permissions = ArrayList<String>()

    fun addPermission(permission: String) {
        if (permission !in permissions) permissions.add(permission)
    }

    fun request(callback: PermissionCallback) {
        val activity = context as Activity
        if (PermissionHelper.isGranted(activity, permissions)) {
            callback.onGranted(ArrayList(permissions), true)
            return
        }
        val interceptor = rationale ?: PermissionRequester("", 0)
        interceptor.requestPermissions(activity, ArrayList(permissions), callback)
    }
}
