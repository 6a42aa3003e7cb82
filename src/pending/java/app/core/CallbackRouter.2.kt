// Piece of app/core/CallbackRouter.kt: what waits for missing classes. In the splash-ad events (AdEventListener2,
// whose other ids, the secondary constructor and internSubstring are in CallbackRouter.kt) case 0 needs
// SplashBiddingActivity; onSuccess case 4 needs GameAdConfigManager (SmallFeedTimerTask), GameViewModel.adRefreshStarted
// and ad_refresh_time; the request listener FingerprintRequest, FingerprintUtils.submitFingerprint and JsonUtils; the
// scan callbacks LibScanView, ScanViewHolder and OnPermissionDescriptionListener; onComplete ViewStateHolder; the
// empty onTextResult/onPairResult/onReady an AdCallback3 form that has them. Each goes back into CallbackRouter.kt,
// at its place (the class header lists its interface), with its imports, once it compiles.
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
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import io.reactivex.disposables.Disposable
import java.util.Objects
import java.util.Timer

/**
 * caseId picks the concrete target type in each callback. A target of another type throws
 * ClassCastException.
 */
class CallbackRouter(val target: Any?, val caseId: Int) :
    OnCompleteListener<String>,
    AdCallback3,
    SubscriberResultListener,
    OnPermissionDescriptionListener,
    OnResultCallbackListener<LocalMedia>,
    AdEventListener2{
    /**
     * For caseId 0 the target is a SplashBiddingActivity, and the show is passed to its adInfo's
     * placeholder as a SPLASH event. If adInfo or its placeholder is null, nothing happens,
     * because the argument adInfo!! is only evaluated once the safe-call chain has reached a
     * non-null placeholder.
     */
    override fun onAdShow(ad: AdHandle) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    adInfo?.placeholder?.notifyAdShow(adInfo!!, GromoreAdType.SPLASH)
                }
            }
        }
    }

    /**
     * Same routing as onAdShow, but reports a successful load to the placeholder.
     */
    override fun onAdLoaded(ad: AdHandle) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    adInfo?.placeholder?.notifySuccess(adInfo!!, GromoreAdType.SPLASH)
                }
            }
        }

    }
    /**
     * The failure carries the exception's code and its msg, or the fixed text 开屏广告展示失败 when msg is
     * null. The activity then finishes, so a failed splash does not leave its screen open.
     */
    override fun onAdFail(jlAdException: JlAdException) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    adInfo?.placeholder?.notifyFail(jlAdException.code, jlAdException.msg ?: "开屏广告展示失败")
                    finish()
                }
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
        }
    }

    /**
     * Reports the close to the placeholder before finishing the activity, so the notification goes
     * out while the activity is still alive.
     */
    override fun onAdClose(ad: AdHandle, reason: Int) {
        when(caseId){
            0->{
                (target as SplashBiddingActivity).apply{
                    adInfo?.placeholder?.notifyAdClose(adInfo!!, true, GromoreAdType.SPLASH)
                    finish()
                }
            }
        }
    }



    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The result must be a String, or the cast throws ClassCastException. The string's handling is
     * left entirely to onJsonResult and its caseId routing.
     */
    override fun onSuccess(o: Any?) {
        onJsonResult(o as String)
    }

    /**
     * For case 0 the fingerprint request is submitted as failed, with the HTTP code mapped by
     * FingerprintUtils. For any other case the target is an (Int) -> Unit callback and receives
     * -1. That is the same value onJsonResult sends when parsing fails, so the callback cannot
     * tell a network error from an unreadable body.
     */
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
                (target as (Int) -> Unit)(-1)
            }
        }
    }

    override fun onCancel() {
    }

    /**
     * The task's result is ignored. The target moves to pendingState only when its expectedTag
     * equals this router's caseId; a router built with any other id leaves currentState as it is.
     */
    override fun onComplete(task: Task<String>) {
        (target as ViewStateHolder).apply {
            if(caseId==expectedTag){
                currentState=pendingState
            }
        }
    }

    /**
     * Only the first picked item is used. An empty list does nothing, and a null first element is
     * skipped. Case 0 targets a LibScanView, and every other case targets a ScanViewHolder.
     */
    override fun onResult(result: ArrayList<LocalMedia>) {
        when(caseId){
            0->{
                (target as LibScanView).apply{
                    Objects.toString(result)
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

    /**
     * Clearing every pending message on permissionHandler cancels the description runnable that
     * onPermissionDescription queued. If the dialog is dismissed within 200 ms, that runnable
     * never runs.
     */
    override fun onDismiss(fragment: Fragment?) {
        when(caseId){
            0->{
                (target as LibScanView).apply{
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
        // The Handler is created on the main looper once and then reused, so onDismiss can remove
        // what was posted here. The posted runnable gets id 21 for a LibScanView and 26 for a
        // ScanViewHolder.
        when(caseId){
            0->{
                (target as LibScanView).apply{
                    if(permissionHandler==null){
                        permissionHandler= Handler(Looper.getMainLooper())
                    }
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

    /**
     * adRefreshStarted lets only one timer start per view model. ad_refresh_time is in seconds: 30
     * gives a period of 30000 ms with the first run at once, and 0 starts no timer.
     */
    override fun onSuccess(id: String?, version: String?) {
        when(caseId){
            4->{
                (target as GMWebActivity).apply{
                    if (!mViewModel.adRefreshStarted) {
                        mViewModel.adRefreshStarted = true
                        if(AppConfig.appConfig.ad_refresh_time!=0){
                            Timer().schedule(SmallFeedTimerTask(mViewModel),  0, 1000L * AppConfig.appConfig.ad_refresh_time)
                        }
                    }
                }
            }
        }

    }

    /**
     * Case 0 submits the fingerprint as successful with code 0 and does not look at the json.
     * Other cases pass the code read by JsonUtils.getCode to the callback, or -1 if reading
     * throws.
     */
    fun onJsonResult(json: String) {
        when(caseId){
            0->{
                (target as FingerprintRequest).apply{
                    FingerprintUtils.submitFingerprint(this, true, 0)
                }
            }
            else->{
                try {
                    val code = JsonUtils.getCode(json)
                    (target as (Int) -> Unit)(code)
                } catch (e: Exception) {
                    e.message
                    (target as (Int) -> Unit)(-1)
                }
            }
        }

    }

    /**
     * These AdCallback3 events have no action in this router.
     */
    override fun onTextResult(result: String?) {

    }

    override fun onPairResult(result: String?, content: String?) {

    }

    override fun onReady() {

    }
}
