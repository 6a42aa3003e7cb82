package app.core

import com.common.withdraw.dialog.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.BaseWebWithdrawActivity
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.daltalin.gm.activity.WithdrawBaseDbActivity
import com.garrilix.common.app.JlApp
import com.gm.home.viewmodel.HomeSplashViewModel

/**
 * caseId picks the concrete target type in each callback. A target of another type throws
 * ClassCastException. As the withdraw screens' ad callback (0 dialog, 1 page, 2 fragment, 5 data-binding activity), a
 * finished video resumes the withdraw; as the launch splash's (3), a finished splash lets the start go on.
 */
class CallbackRouter(val target: Any?, val caseId: Int) : AdCallback {

    override fun onSuccess(id: String?, version: String?) {
        when(caseId){
            0->{
                (target as BaseWithdrawDialogFragment<*, *>).apply{
                    // Withdraw modes other than 0 and 1 do nothing.
                    when(mViewModel.withdrawMode){
                        0->{
                            mViewModel.withdrawDirect(mViewModel.withdrawInfo, mViewModel.withdrawPosition)
                        }
                        1->{
                            mViewModel.processWithdrawWithPayType(mViewModel.withdrawInfo, mViewModel.withdrawPosition)
                        }
                    }
                }
            }
            1->{
                (target as BaseWebWithdrawActivity<*>).apply{
                    when(mViewModel.withdrawMode){
                        0->{
                            mViewModel.withdrawDirect(mViewModel.withdrawInfo, mViewModel.withdrawPosition)
                        }
                        1->{
                            mViewModel.processWithdrawWithPayType(mViewModel.withdrawInfo, mViewModel.withdrawPosition)
                        }
                    }
                }
            }
            3->{
                (target as HomeSplashViewModel).apply{
                    JlApp.instance.splashShown=true
                    showSkipLiveData.value = true
                }
            }
            2->{
                (target as WithdrawBaseFragment<*, *>).apply{
                    mViewModel.doWithdraw(mViewModel.withdrawInfo)
                }
            }
            5->{
                (target as WithdrawBaseDbActivity<*, *>).apply{
                    // Only an in-progress withdraw continues, always at position 0.
                    if(mViewModel.withdrawInProgress){
                        when(mViewModel.withdrawMode) {
                            0 -> {
                                mViewModel.withdrawDirect(mViewModel.withdrawInfo, 0)
                            }

                            1 -> {
                                mViewModel.processWithdrawWithPayType(
                                    mViewModel.withdrawInfo,
                                    0
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onFail(code: String?, message: String?, ecpm: String?) {
    }
}
