/*
 * Runs one of three steps for AgreementActivity, chosen by type. Type 1 handles the agreement
 * timeout, 0 asks the activity's yiDunModel for an OAID token, and any other value starts an
 * AppConfigManager guard timer. Before acting, branch 1 clears the activity's timeoutTask and the
 * default branch clears its progressTask.
 */
package app.core

import android.os.Bundle
import com.gm.home.activity.AgreementActivity
import com.gm.home.dialog.UserAgreementDialog
import com.daltalin.gm.viewmodel.YiDunBusinessType

class AgreementTask(
    val activity: AgreementActivity,
    val type: Int
) : ActionTask() {
    override fun run() {
        when (type) {
            1 -> {
                // This is cleared before the state checks, so the reference is dropped even when
                // the activity can no longer show UI.
                activity.timeoutTask = null
                if (!activity.stateSaved &&!activity.isFinishing && !activity.isDestroyed) {
                    // When PrivacyGate reports no consent is required, the activity finishes
                    // instead of showing a dialog.
                    if (PrivacyGate.isRequired()) {
                        // A new dialog is created and stored only when none exists. An existing
                        // dialog is shown again only when it is not already showing the agreement.
                        var dialog = activity.agreementDialog
                        if (dialog == null) {
                            dialog = UserAgreementDialog()
                            dialog.arguments = Bundle()
                            activity.agreementDialog = dialog
                            val fragmentManager = activity.supportFragmentManager
                            dialog.agreementBean = activity.agreement
                            dialog.show(fragmentManager, "UserAgreementDialog")
                        } else if (!dialog.isShowingAgreement) {
                            val fragmentManager = activity.supportFragmentManager
                            dialog.agreementBean = activity.agreement
                            dialog.show(fragmentManager, "UserAgreementDialog")
                        }

                        // The dialog is non-null here because the null case assigns it above. Its
                        // holder wraps this task.
                        activity.agreementDialog!!.agreementHolder = AgreementHolder(this)
                    } else {
                        activity.finish()
                    }
                }
            }

            0 -> {
                activity.yiDunModel?.apply {
                    requestYiDunToken(YiDunBusinessType.OAID, "", 0, null)
                }
            }

            else -> {
                activity.progressTask = null
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val config = AppConfigManager(activity)
                    activity.asyncTask = config
                    config.startGuardTimer()
                } else {
                    // No config run starts for a finishing or destroyed activity, so inProgress is
                    // reset to false.
                    activity.inProgress.set(false)
                }
            }
        }
    }
}
