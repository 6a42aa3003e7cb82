/*
 * Routes ad and withdraw callbacks to one target object, and caseId picks the cast and the action.
 * The plain ad events are passed straight to the target whatever caseId is. onSuccess, onFail and
 * onShow switch on caseId. Depending on it they resume a withdraw through the target's mViewModel,
 * set splash LiveData, or ask GMAdManager to send its start request. Built through the secondary
 * constructor, the same two fields instead hold a string array and its index mask, which
 * internSubstring uses as a small cache of interned strings.
 */
package app.core

import com.common.withdraw.dialog.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.BaseWebWithdrawActivity
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.daltalin.gm.activity.WithdrawBaseDbActivity
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.garrilix.common.app.JlApp
import com.gm.home.viewmodel.HomeSplashViewModel
import com.alibaba.fastjson.JSON
import com.garrilix.wrapper.ad.exception.JlAdException
import java.util.ArrayDeque

/**
 * caseId picks the concrete target type in each callback. A target of another type throws
 * ClassCastException. As the withdraw screens' ad callback (0 dialog, 1 page, 2 fragment, 5 data-binding activity), a
 * finished video resumes the withdraw. As the launch splash's (3), a finished or failed splash lets the start go on,
 * and a shown one hides the age notice. The secondary constructor instead uses target and caseId as an intern table
 * and its mask.
 */
class CallbackRouter(val target: Any?, val caseId: Int) : AdCallback, AdEventListener2 {
    /**
     * A null target skips the event. A non-null target that is not an AdEventSink throws
     * ClassCastException, as in the other forwarding methods.
     */
    override fun onAdShow(ad: AdHandle) {
        when(caseId){
            else->{
                (target as AdEventSink?)?.onAdShow(ad)
            }
        }
    }

    override fun onAdLoaded(ad: AdHandle) {
        when(caseId){
            else->{
            }
        }

    }
    /**
     * A null exception message is passed on as an empty string, so the sink always gets non-null
     * text.
     */
    override fun onAdError(jlAdException: JlAdException) {
        when(caseId){
            else->{
                (target as AdEventSink?)?.onFail(jlAdException.code, jlAdException.msg ?: "")

            }
        }
    }

    override fun onAdClicked(ad: AdHandle) {
        when(caseId){
            else->{

                (target as AdEventSink?)?.onAdClicked(ad)

            }
        }
    }

    override fun onAdClose(ad: AdHandle, reason: Int) {
        when(caseId){
            else->{

                (target as AdEventSink?)?.onAdClose(ad, reason)

            }
        }
    }


    /**
     * id and version are not read. Any caseId not listed below, 4 included, falls to the
     * GMAdManager start request.
     */
    override fun onSuccess(id: String?, version: String?) {
        when(caseId){
            0->{
                (target as BaseWithdrawDialogFragment<*, *>).apply{
                    // withdrawMode 0 withdraws at once and 1 goes through the pay-type flow. Any
                    // other mode does nothing.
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
                    // Unlike cases 0 and 1, this case ignores withdrawMode and the position and
                    // always calls doWithdraw.
                    mViewModel.doWithdraw(mViewModel.withdrawInfo)
                }
            }
            5->{
                (target as WithdrawBaseDbActivity<*, *>).apply{
                    // Resumes only while a withdraw is still marked in progress, and passes
                    // position 0 rather than withdrawPosition.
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
            else -> {
                (target as GMAdManager).sendStartRequest()
            }
        }
    }

    /**
     * code, message and ecpm are not read; only caseId picks the branch.
     */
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

    /**
     * Only caseId 3 reacts, by marking the splash ad complete. adType, ecpm and showId are unused.
     */
    override fun onShow(adType: AdType, ecpm: String?, showId: String?) {
        when(caseId){
            3->{
                (target as HomeSplashViewModel).adCompleteLiveData.value = true
            }
            else -> {

            }
        }
    }
    /**
     * Returns endIndex characters of string starting at beginIndex, reusing the cached copy in the
     * slot picked by hash. endIndex is used as a character count, not an end position. A hit can
     * only happen when hash is the hashCode of the wanted text.
     */
    fun internSubstring(beginIndex: Int, endIndex: Int,string: String,hash:Int,condition:Boolean):String{
        // caseId is capacity minus one here, so the AND keeps the index between 0 and the mask,
        // even for a negative hash. With capacity 1024, a hash of 2050 lands in slot 2.
        val i: Int=hash and caseId

        val a= (target as Array<String?>)
        var result= a[i]
        if(result!=null){
            // A hit needs the same hash, the same length and the same characters at beginIndex.
            // Two different texts that share a slot or a hash go to the else branch.
            result=if(hash==result.hashCode()&&
                endIndex == result.length&&
                string.startsWith(result,beginIndex)){
                result
            }else{
                val v = CharArray(endIndex)
                string.toCharArray(v,0, beginIndex, beginIndex + endIndex)
                String(v).apply {
                    // When the slot is taken by other text, the new copy replaces it only if
                    // condition is true, and that copy is not interned.
                    if(condition){
                        a[i]=this
                    }
                }
            }
        }else{
            // When the count equals the input's length, the input itself is interned instead of a
            // copy.
            result=if(endIndex == string.length){
                string
            }else{
                val v = CharArray(endIndex)
                string.toCharArray(v,0, beginIndex, beginIndex + endIndex)
                String(v)
            }.intern()

            // An empty slot is always filled, whatever condition says.
            a[i]=result
        }
        return result
    }
    /**
     * Any mode other than 1 builds a string table of capacity slots with mask capacity minus 1,
     * and only mode 1 checks capacity. Mode 1 builds an ArrayDeque with caseId equal to capacity,
     * and internSubstring would throw ClassCastException on that target.
     */
    constructor(capacity: Int, mode: Int) : this(
        if (mode != 1) {
            arrayOfNulls<String>(capacity)
        } else {
            if (capacity <= 0) throw IllegalArgumentException("capacity must be positive")
            ArrayDeque<Any?>(capacity)
        },
        if (mode != 1) capacity - 1 else capacity
    ) {
        // Preloads two keys with condition false. Their slots start empty, so each whole input
        // string is interned and stored.
        if (mode != 1) {
            // caseId is the table mask and target the intern table here
            internSubstring(0,4,"\$ref",1185263,false)
            val typeKey = JSON.DEFAULT_TYPE_KEY
            // The key's own hashCode is passed, so later lookups of this key with its real hash
            // find the entry.
            internSubstring(0,typeKey.length,typeKey,JSON.DEFAULT_TYPE_KEY.hashCode(),false)
        }
    }
}
