/*
 * Relays reward-ad events for one ad item to the slot's listener, which is preCallback when the
 * slot is bidding and failCallback otherwise. Every event except onFail must first pass
 * isTargetAd, so events for other items, or for an item no longer bound to the slot, are dropped.
 * Each listener call is wrapped so that a RuntimeException or LinkageError thrown by the listener
 * is swallowed and never reaches the caller.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.rri.RRIBiddingAd
import com.garrilix.wrapper.ad.constans.GromoreAdType

internal class GromoreAdListener2(
    private val isBidding: Boolean,
    private val adSlot: RRIBiddingAd,
    private val ad: AdRewardItem,
    private val adType: GromoreAdType
) : RewardAdCallback {

    override fun onAdShow(adItem: AdRewardItem) {
        if (isTargetAd(adItem)) {
            try {
                getListener()?.onAdShow(adSlot, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
            // This runs after the guarded call, so tryShowInterFull(false) still happens when the
            // listener is null or throws.
            adSlot.tryShowInterFull(false)
        }
    }

    override fun onAdClicked(adItem: AdRewardItem) {
        if (isTargetAd(adItem)) {
            try {
                val listeners = getListener()
                listeners?.onAdClicked(adSlot, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    override fun onAdClose(adItem: AdRewardItem, mock: Boolean) {
        if (isTargetAd(adItem)) {
            try {
                getListener()?.onAdClose(adSlot, mock, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    fun getListener(): FailCallback? {
        return if (isBidding) adSlot.preCallback else adSlot.failCallback
    }

    override fun onVideoComplete(adItem: AdRewardItem) {
        if (isTargetAd(adItem)) {
            try {
                getListener()?.onVideoComplete(adSlot, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    override fun onSkip(adItem: AdRewardItem) {
        if (isTargetAd(adItem)) {
            try {
                // A skip is passed to the listener as onCancel.
                getListener()?.onCancel(adSlot, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    override fun onVideoSkipped(adItem: AdRewardItem) {
        if (isTargetAd(adItem)) {
            try {
                getListener()?.onVideoSkipped(adSlot, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    override fun onFail(code: Int, errorMsg: String) {
        // This is not filtered by isTargetAd, so a failure is forwarded whichever ad it concerns.
        try {
            getListener()?.onFail(code, errorMsg)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    override fun onRewardArrived(adItem: AdRewardItem, info: RewardInfo) {
        if (isTargetAd(adItem)) {
            try {
                // Unlike the other events, this passes the ad item and reward info instead of the
                // slot and ad type.
                getListener()?.onRewardArrived(adItem, info)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    override fun onSuccess(adItem: AdRewardItem) {
        if (isTargetAd(adItem)) {
            try {
                getListener()?.onSuccess(adSlot, adType)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    fun isTargetAd(adItem: AdRewardItem?): Boolean {
        // Both checks compare identity, not equality. The item must be this listener's own ad and
        // also the ad held by the slot's current binding. If the binding holder has no current
        // entry the result is false, so listeners left over from a replaced ad stay silent.
        return adItem === ad && adItem === adSlot.bindingHolder.current()?.ad
    }
}
