/*
 * Relays one interstitial ad's lifecycle events to the owning bidding ad's failCallback, each
 * tagged with the ad type. An event for a specific ad passes only while that ad is still the one
 * bound in the owner's holder, so late events from a replaced ad are dropped. Load failures are
 * relayed without that check.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.RRIBiddingAd
import com.garrilix.wrapper.ad.constans.GromoreAdType

/** Forwards ad events to the owner's callback only for the ad currently bound; callback errors are ignored. */
internal class AdListenerWrapper(private val boundAd: JlInterstitialFullAd, private val owner: RRIBiddingAd, private val adType: GromoreAdType) : AdLoadCallback{
    /**
     * Both identity checks are needed: the event must be for this wrapper's ad, and that ad must
     * still be the holder's current binding. A null holder entry fails the check.
     */
    private fun isCurrentAd(ad: JlInterstitialFullAd): Boolean =
        ad === boundAd && owner.bindingHolder.current()?.ad === ad

    fun onSkip(ad: JlInterstitialFullAd) {
        if (isCurrentAd(ad)) {
            try {
                owner.failCallback?.onCancel(owner, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    /** JlInterstitialFullAd's events: a close ends the show as completed, then closes it. */
    override fun onShow() = onAdShow(boundAd)

    override fun onClick() = onAdClicked(boundAd)

    /**
     * onSuccess runs before onAdClose, so the callback sees completion before the close, and the
     * close always reports true as its flag.
     */
    override fun onClose() {
        onSuccess(boundAd)
        onAdClose(boundAd)
    }

    fun onDismiss() {
    }

    fun onAdClicked(ad: JlInterstitialFullAd) {
        if (isCurrentAd(ad)) {
            try {
                owner.failCallback?.onAdClicked(owner,adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    fun onAdClose(ad: JlInterstitialFullAd) {
        if (isCurrentAd(ad)) {
            try {
                owner.failCallback?.onAdClose(owner,true, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    fun onAdShow(ad: JlInterstitialFullAd) {
        if (isCurrentAd(ad)) {
            try {
                owner.failCallback?.onAdShow(owner,adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    /**
     * This is not gated by isCurrentAd, because a load failure carries no ad argument to compare.
     */
    override fun onFail(code: Int, errorMsg: String) {
        try {
            owner.failCallback?.onFail(code,errorMsg)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    fun onSuccess(ad: JlInterstitialFullAd) {
        if (isCurrentAd(ad)) {
            try {
                owner.failCallback?.onSuccess(owner,adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    /**
     * A reward is reported to the callback as video completion.
     */
    fun onReward(ad: JlInterstitialFullAd) {
        if (isCurrentAd(ad)) {
            try {
                owner.failCallback?.onVideoComplete(owner,adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }
}
