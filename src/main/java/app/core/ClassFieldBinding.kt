package app.core

import android.app.Activity
import com.common.withdraw.tixian.WithdrawBaseViewModel

/**
 * A screen's Alipay binding for a withdraw of viewModel: handler runs its requests and takes their
 * answers (ResultCallbackHandler kind 1).
 */
class ClassFieldBinding(activity: Activity, viewModel: WithdrawBaseViewModel) {
    var activity: Activity? = activity
    var viewModel: WithdrawBaseViewModel? = viewModel
    var handler: ResultCallbackHandler<Any?>? = ResultCallbackHandler<Any?>(this).also {
        it.fingerprintMap = newFingerprintMap()
        it.viewModel = viewModel
    }

    val context: Activity?
        get() = activity

    val owner: WithdrawBaseViewModel?
        get() = viewModel
}
