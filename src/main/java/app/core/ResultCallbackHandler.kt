/*
 * Adapts one result callback to three contracts, chosen by the constructor and stored in kind.
 * Kind 0 forwards success and failure to a FailureListener delegate. Kind 1 starts AliAuthUtils
 * authorization when success carries a ZfbAuthBean; otherwise it posts a WithdrawBindTask for the
 * delegate's owner. Kind 2 casts extra and delegate to the success and failure lambdas.
 */
package app.core

import android.app.Activity
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.ZfbAuthBean
import com.garrilix.common.utils.ali.AliAuthUtils

@Suppress("UNCHECKED_CAST")
class ResultCallbackHandler<T> : ResultCallback2 {

    /**
     * T is the type of the reply's payload that the success lambda takes (kind 2).
     * Chooses the contract: 0 ResultListener delegate, 1 ClassFieldBinding delegate, 2 success
     * lambda in extra and failure lambda in delegate.
     */
    val kind: Int
    var extra: Any?
    var delegate: Any?

    // The request runner of this handler's request, and the view model waiting for it (kind 1)
    var fingerprintMap: FingerprintMap? = null
    var viewModel: WithdrawBaseViewModel? = null

    constructor(onSuccessCallback: (T) -> Unit, onFailedCallback: (RequestFailModel) -> Unit) {
        this.kind = 2
        this.extra = onSuccessCallback
        this.delegate = onFailedCallback
    }

    constructor(binding: ClassFieldBinding?) {
        this.kind = 1
        this.extra = null
        this.delegate = binding
    }

    constructor(value: ResultListener?) {
        this.kind = 0
        this.extra = null
        delegate = value
    }

    override fun onSuccess(data: Any?, code: Int, s: String?) {
        // Because T is erased, data as T is not checked here; a payload of the wrong type fails
        // only where the lambda uses it.
        when (this.kind) {
            0 -> {
                // A delegate that is not a FailureListener makes this a silent no-op, as in
                // onFailed.
                delegate?.let { it as? FailureListener }?.onSuccess(code, s)
                return
            }

            1 -> {
                if (data is ZfbAuthBean) {
                    delegate?.let { it as? ClassFieldBinding }?.let { binding ->
                        binding.context?.let { it as? Activity }?.takeIf { !it.isFinishing && !it.isDestroyed }
                            ?.let {
                                AliAuthUtils.startAuth(it, data.auth_str,
                                    FingerprintSuccessCallback(
                                        binding,
                                        1,
                                    ), AliAuthFailCallback(binding))
                            }
                    }
                } else delegate?.let { it as? ClassFieldBinding }?.owner?.let {
                    it as? WithdrawCallback
                }?.let {
                    // The cast throws ClassCastException unless the WithdrawCallback owner is also
                    // a WithdrawBaseViewModel; this path passes 2, the failure path 1.
                    BackgroundExecutor2.post(WithdrawBindTask(it as WithdrawBaseViewModel, 2))
                }
                return
            }

            else -> {
                (extra as (T) -> Unit).invoke(data as T)
            }
        }
    }

    override fun onFailed(data: Boolean, code: Int, s: String?) {
        when (kind) {
            0 -> {
                delegate?.let {
                    (it as? FailureListener)
                }?.onFail(code, s)
                return
            }

            1 -> {
                delegate?.let { it as? ClassFieldBinding }
                    ?.owner?.let { it as? WithdrawCallback }
                    ?.let {
                        BackgroundExecutor2.post(WithdrawBindTask(it as WithdrawBaseViewModel, 1))
                    }
                return
            }

            else -> {
                // Every failure except the exact message 等待处理 is toasted. The lambda still gets
                // it, with s rendered through a template, so null becomes "null".
                if (s != "等待处理") {
                    ToastUtils.showToast(s ?: "", true, false)
                }
                (delegate as (RequestFailModel) -> Unit).invoke(
                    RequestFailModel(data, code, "$s")
                )
                return
            }
        }
    }
}
