// Piece of app/core/CallbackRouter.kt: all but the withdraw screens' ad callback (onSuccess kinds 0 to
// 2, 3 and 5, and the ad's failure and show, now in CallbackRouter.kt as onFail and onShow). It waits here until its classes compile, then goes back into
// CallbackRouter.kt with its imports.
package app.core

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.gm.home.viewmodel.HomeSplashViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.garrilix.common.app.JlApp
import com.garrilix.common.fingerprint.FingerprintUtils
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.garrilix.lib_scan.LibScanView
import com.garrilix.wrapper.ad.bidding.sri.SplashBiddingActivity
import com.garrilix.wrapper.ad.constans.GromoreAdType
import com.garrilix.wrapper.ad.exception.JlAdException
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.SubscriberResultListener
import com.prilarix.sdk.utils.JsonUtils
import com.daltalin.gm.activity.GMWebActivity
import com.daltalin.gm.viewmodel.SmallFeedTimerTask
import com.daltalin.gm.viewmodel.manager.GMAdManager
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import io.reactivex.disposables.Disposable
import java.util.ArrayDeque
import java.util.Objects
import java.util.Timer

/**
 * caseId picks the concrete target type in each callback. A target of another type throws
 * ClassCastException. The secondary constructor instead uses target and caseId as an intern table
 * and its mask.
 */
class CallbackRouter(val target: Any?, val caseId: Int) :
    OnCompleteListener<String>,
    AdCallback3,
    SubscriberResultListener,
    OnPermissionDescriptionListener,
    OnResultCallbackListener<LocalMedia>,
    AdEventListener2{
    override fun onAdShow(ad: AdHandle) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    adInfo?.placeholder?.notifyAdShow(adInfo!!, GromoreAdType.SPLASH)
                }
            }
            else->{
                // Ids other than 0 forward to an AdEventSink. A null target makes the cast yield
                // null, so the event is dropped.
                Objects.toString(ad)
                (target as AdEventSink?)?.onAdShow(ad)
            }
        }
    }

    override fun onAdLoaded(ad: AdHandle) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    // Only caseId 0 reacts to a load. Every other id ignores it.
                    adInfo?.placeholder?.notifySuccess(adInfo!!, GromoreAdType.SPLASH)
                }
            }
            else->{
            }
        }

    }
    override fun onAdFail(jlAdException: JlAdException) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    // A null message becomes a fixed splash-failure text here and an empty string
                    // for other ids. The placeholder hears the failure before finish() runs.
                    adInfo?.placeholder?.notifyFail(jlAdException.code, jlAdException.msg ?: "开屏广告展示失败")
                    finish()
                }
            }
            else->{
                (target as AdEventSink?)?.onFail(jlAdException.code, jlAdException.msg ?: "")

            }
        }
    }

    override fun onAdClicked(ad: AdHandle) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    adInfo?.placeholder?.notifyAdClicked(adInfo!!, GromoreAdType.SPLASH)
                }
            }
            else->{

                (target as AdEventSink?)?.onAdClicked(ad)

            }
        }
    }

    override fun onAdClose(ad: AdHandle, reason: Int) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    // The placeholder is notified before finish(), so it hears of the close while
                    // the activity still exists.
                    adInfo?.placeholder?.notifyAdClose(adInfo!!, true, GromoreAdType.SPLASH)
                    finish()
                }
            }
            else->{

                (target as AdEventSink?)?.onAdClose(ad, reason)

            }
        }
    }



    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(o: Any?) {
        // A null or non-String payload throws here, before onJsonResult runs.
        onJsonResult(o as String)
    }

    override fun onError(e: HttpErrorException) {
        when(caseId){
            0->{
                FingerprintUtils.submitFingerprint(
                    target as FingerprintRequest,
                    false,
                    FingerprintUtils.mapErrorCode(e.code)
                )
            }
            else->{
                e.code
                e.message
            }
        }
    }

    override fun onCancel() {
    }

    override fun onComplete(task: Task<String>) {
        (target as ViewStateHolder).apply {
            // The task's own result is not read. Only a router whose caseId equals expectedTag
            // advances the state, so a router built with another tag leaves it unchanged.
            if(caseId==expectedTag){
                currentState=pendingState
            }
        }
    }

    override fun onResult(result: ArrayList<LocalMedia>) {
        when(caseId){
            0->{
                (target as LibScanView).apply{
                    Objects.toString(result)
                    // Only the first picked item is used. An empty list does nothing.
                    if(result.size>0){
                        result[0]?.let {
                            onGralleryPictrue(it)
                        }
                    }
                }
            }
            else->{
                (target as ScanViewHolder).apply{
                    Objects.toString(result)
                    if(result.size>0){
                        result[0]?.let {
                            onGralleryPictrue(it)
                        }
                    }
                }
            }
        }

    }

    override fun onDismiss(fragment: Fragment?) {
        when(caseId){
            0->{
                (target as LibScanView).apply{
                    // A null token removes every pending callback, including the delayed
                    // permission post from onPermissionDescription.
                    permissionHandler?.removeCallbacksAndMessages(null)
                    dismissPopupWindow()
                }
            }
            else->{
                (target as ScanViewHolder).apply{
                    permissionHandler?.removeCallbacksAndMessages(null)
                    dismissPopupWindow()
                }
            }
        }

    }

    @Suppress("DEPRECATION")
    override fun onPermissionDescription(
        fragment: Fragment?,
        permissionArray: Array<out String>?
    ) {
        when(caseId){
            0->{
                (target as LibScanView).apply{
                    // The handler is created once on the main looper and reused by onDismiss.
                    if(permissionHandler==null){
                        permissionHandler= Handler(Looper.getMainLooper())
                    }
                    // Posted with a 200 ms delay. An onDismiss within that window removes it
                    // before it runs.
                    permissionHandler?.postDelayed(DispatchRunnable2(fragment,
                        this,21), 200)
                }
            }
            else->{
                (target as ScanViewHolder).apply{
                    if(permissionHandler==null){
                        permissionHandler= Handler(Looper.getMainLooper())
                    }
                    permissionHandler?.postDelayed(DispatchRunnable2(fragment,
                        this,26), 200)
                }
            }
        }

    }

    override fun onSuccess(id: String?, version: String?) {
        when(caseId){
            4->{
                (target as GMWebActivity).apply{
                    if (!mViewModel.adRefreshStarted) {
                        // The flag is set before the refresh time is checked, so a zero refresh
                        // time still marks refresh as started and no timer is scheduled on later
                        // calls.
                        mViewModel.adRefreshStarted = true
                        if(AppConfig.appConfig.ad_refresh_time!=0){
                            // The first run has no delay, and the period is given in seconds: 30
                            // gives 30000 ms. java.util.Timer runs the task on its own thread, not
                            // the main thread, and a negative period makes schedule throw.
                            Timer().schedule(SmallFeedTimerTask(mViewModel),  0, 1000L * AppConfig.appConfig.ad_refresh_time)
                        }
                    }
                }
            }
            else -> {
                (target as GMAdManager).sendStartRequest()
            }
        }

    }

    fun onJsonResult(json: String) {
        when(caseId){
            0->{
                (target as FingerprintRequest).apply{
                    FingerprintUtils.submitFingerprint(this, true, 0)
                }
            }
            else->{
                try {
                    // The target receives the parsed code, or -1 when parsing throws.
                    val code = JsonUtils.getCode(json)
                    (target as (Int) -> Unit)(code)
                } catch (e: Exception) {
                    e.message
                    (target as (Int) -> Unit)(-1)
                }
            }
        }

    }

    override fun onTextResult(result: String?) {

    }

    override fun onPairResult(result: String?, content: String?) {

    }

    override fun onReady() {

    }
    /**
     * endIndex is used as a length: characters beginIndex until beginIndex+endIndex are copied.
     * The slot index is hash masked by caseId. With capacity 1024, the mask 1023 keeps indices in
     * 0..1023.
     */
    fun internSubstring(beginIndex: Int, endIndex: Int,string: String,hash:Int,condition:Boolean):String{
        val i: Int=hash and caseId

        val a= (target as Array<String?>)
        var result= a[i]
        if(result!=null){
            // A hit needs the caller's hash, the length and the characters at beginIndex all to
            // match. The hash is not recomputed, so a wrong hash never hits.
            result=if(hash==result.hashCode()&&
                endIndex == result.length&&
                string.startsWith(result,beginIndex)){
                result
            }else{
                val v = CharArray(endIndex)
                string.toCharArray(v,0, beginIndex, beginIndex + endIndex)
                String(v).apply {
                    // On a collision the new copy is not interned. It replaces the slot only when
                    // condition is true.
                    if(condition){
                        a[i]=this
                    }
                }
            }
        }else{
            // An empty slot is always filled and interned, whatever condition is. A length equal
            // to the whole string stores that string without copying.
            result=if(endIndex == string.length){
                string
            }else{
                val v = CharArray(endIndex)
                string.toCharArray(v,0, beginIndex, beginIndex + endIndex)
                String(v)
            }.intern()

            a[i]=result
        }
        return result
    }
    constructor(capacity: Int, mode: Int) : this(
        if (mode != 1) {
            arrayOfNulls<String>(capacity)
        } else {
            if (capacity <= 0) throw IllegalArgumentException("capacity must be positive")
            // In mode 1, target is a deque and caseId holds the capacity, not a mask.
            ArrayDeque<Any?>(capacity)
        },
        if (mode != 1) capacity - 1 else capacity
    ) {
        if (mode != 1) {
            // caseId is the table mask and target the intern table here
            internSubstring(0,4,"\$ref",1185263,false)
            val typeKey = DefaultFormats.DEFAULT_TYPE_KEY
            internSubstring(0,typeKey.length,typeKey,DefaultFormats.DEFAULT_TYPE_KEY.hashCode(),false)
        }
    }
}
