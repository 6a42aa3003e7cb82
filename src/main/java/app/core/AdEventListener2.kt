/*
 * Receives one splash ad's events from load to close. onAdComplete has an empty default, so
 * implementers may leave it out.
 */
package app.core

import com.garrilix.wrapper.ad.exception.JlAdException

/**
 * 开屏广告（AdHandle）的事件；关闭后总会跟一次 onAdComplete。
 */
interface AdEventListener2 {
    fun onAdLoaded(ad: AdHandle)

    fun onAdShow(ad: AdHandle)

    fun onAdClicked(ad: AdHandle)

    fun onAdError(ex: JlAdException)

    fun onAdClose(ad: AdHandle, reason: Int)

    fun onAdComplete(ad: AdHandle) {}
}
