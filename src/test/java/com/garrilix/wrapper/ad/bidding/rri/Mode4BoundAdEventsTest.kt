/*
 * Checks that an RRIBiddingAd request hears interstitial events only from the ad bound to it. The
 * test binds one JlInterstitialFullAd through the request's bindingHolder. It sends a show from a
 * second ad built with the same arguments, then show, click and close from the bound ad, each
 * through its own AdListenerWrapper. The request's failCallback records every event it receives as
 * a string, so the list shows which events got through and in what order.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.AdListenerWrapper
import app.core.AdRewardItem
import app.core.GromoreAdListener
import app.core.JlInterstitialFullAd
import app.core.MediationEcpmHolder
import app.core.RewardInfo
import com.garrilix.wrapper.ad.constans.GromoreAdType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A mode-4 request hears an interstitial's events only while that ad is the one bound to it. */
@RunWith(RobolectricTestRunner::class)
class Mode4BoundAdEventsTest {
    private val events = mutableListOf<String>()
    /**
     * The three lambda arguments all return true; failCallback writes each event it hears into
     * events.
     */
    private val request = RRIBiddingAd(1L, "a", "b", "i", null, null, null, { true }, { true }, { true }).apply {
        failCallback = object : GromoreAdListener {
            override fun onAdClose(ecpm: MediationEcpmHolder, rewarded: Boolean, adType: GromoreAdType?) { events += "close" }
            override fun onAdShow(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "show" }
            override fun onAdClicked(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "click" }
            override fun onSuccess(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "success" }
            override fun onFail(code: Int, message: String) { events += "fail:$code" }
            override fun onCancel(ecpm: MediationEcpmHolder, adType: GromoreAdType?) { events += "cancel" }
            override fun onBeforeAdShow(ecpm: MediationEcpmHolder?) = true
            override fun onVideoComplete(ecpm: MediationEcpmHolder, adType: GromoreAdType?) {}
            override fun onVideoSkipped(ecpm: MediationEcpmHolder, adType: GromoreAdType?) {}
            override fun onRewardArrived(rewardItem: AdRewardItem, rewardInfo: RewardInfo) {}
        }
    }

    @Test
    fun onlyTheBoundInterstitialsEventsReachTheRequestAndItsCloseCompletesIt() {
        val bound = JlInterstitialFullAd("i", null, false, 1_000L, null)
        // Built with the same arguments as the bound ad, so only object identity tells them apart;
        // its show must not reach the request.
        val other = JlInterstitialFullAd("i", null, false, 1_000L, null)
        request.bindingHolder.bind(bound, Mode4CandidateKind.INTERFULL)
        AdListenerWrapper(other, request, GromoreAdType.FULL_VIDEO).onShow()
        val listener = AdListenerWrapper(bound, request, GromoreAdType.FULL_VIDEO)
        listener.onShow()
        listener.onClick()
        listener.onClose()
        // The unbound ad's show is missing; the bound ad's close arrives as "success" followed by
        // "close", completing the request.
        assertEquals(listOf("show", "click", "success", "close"), events)
    }
}
