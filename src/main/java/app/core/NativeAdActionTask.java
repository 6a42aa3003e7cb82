/*
 * Performs one action on the native ad held by an AdDataHolder, chosen by opcode: resume, pause
 * video, destroy, pause or resume an app download, send a win notice, or give negative feedback.
 * Every action except the win notice does nothing when no ad is held.
 */
package app.core;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class NativeAdActionTask implements Runnable {
    public final int opcode;
    public final AdDataHolder ad;

    public NativeAdActionTask(AdDataHolder ad, int opcode) {
        this.opcode = opcode;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                NativeUnifiedADData nativeAd = ad.nativeAd;
                if (nativeAd != null) nativeAd.resume();
                break;
            case 1:
                NativeUnifiedADData nativeAd2 = ad.nativeAd;
                if (nativeAd2 != null) nativeAd2.pauseVideo();
                break;
            // Destroy also drops the attached view reference, so the holder keeps no view tied to
            // the destroyed ad.
            case 2:
                NativeUnifiedADData nativeAd3 = ad.nativeAd;
                if (nativeAd3 != null) nativeAd3.destroy();
                if (ad.attachedView != null) ad.attachedView = null;
                break;
            case 3:
                NativeUnifiedADData nativeAd4 = ad.nativeAd;
                if (nativeAd4 != null) nativeAd4.pauseAppDownload();
                break;
            case 4:
                NativeUnifiedADData nativeAd5 = ad.nativeAd;
                if (nativeAd5 != null) nativeAd5.resumeAppDownload();
                break;
            // The cpm is cast to int, dropping any fraction, so 12.9 is sent as 12.
            case 5:
                ad.nativeAd.sendWinNotification((int) ad.getCpm());
                break;
            // Any opcode other than 0 to 5 sends negative feedback.
            default:
                NativeUnifiedADData nativeAd6 = ad.nativeAd;
                if (nativeAd6 != null) nativeAd6.negativeFeedback();
                break;
        }
    }
}
