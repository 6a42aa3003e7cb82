package app.core

import com.common.withdraw.dialog.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.BaseWebWithdrawActivity
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.daltalin.gm.activity.WithdrawBaseDbActivity
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.garrilix.common.app.JlApp
import com.gm.home.viewmodel.HomeSplashViewModel

/**
 * caseId picks the concrete target type in each callback. A target of another type throws
 * ClassCastException. As the withdraw screens' ad callback (0 dialog, 1 page, 2 fragment, 5 data-binding activity), a
 * finished video resumes the withdraw. As the launch splash's (3), a finished or failed splash lets the start go on,
 * and a shown one hides the age notice.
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
        when(caseId){
            3->{
                (target as HomeSplashViewModel).apply{
                    JlApp.instance.splashShown=true
                    showSkipLiveData.value = true
                }
            }
            // These ids ignore a failed ad. Only 3 and ids above 5 act.
            4,5->{

            }
            0,1,2->{

            }
            else -> {
                (target as GMAdManager).sendStartRequest()
            }
        }

    }

    override fun onShow(adType: AdType, ecpm: String?, showId: String?) {
        when(caseId){
            3->{
                (target as HomeSplashViewModel).adCompleteLiveData.value = true
            }
            else -> {

            }
        }
    }
}
