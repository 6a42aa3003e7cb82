/*
 * Turns banner ad SDK callbacks into mediation events on the adapter's mGMAd. Show, click and
 * close each build a fresh SparseArray through MediationParams.putEvent with their own event code
 * (1008, 1009, 1014) and pass it to mGMAd.apply. When mGMAd is null, the event is dropped. A show
 * error is only logged and is not forwarded.
 */
package app.core;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.ks.base.proto.MediationBaseAdBridge;
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog;
import com.kwad.sdk.api.KsBannerAd;

public final class KsBannerListener implements KsBannerAd.BannerAdInteractionListener {
    @NonNull public final KsBannerAdapter adBridge;

    public KsBannerListener(@NonNull KsBannerAdapter adBridge) {
        this.adBridge = adBridge;
    }

    @Override
    public final void onAdShow() {
        MediationBaseAdBridge bridge = adBridge;
        if (bridge.mGMAd != null) {
            SparseArray<Object> array = new SparseArray<>();
            // Only the first code changes between the three callbacks; the two negative keys and
            // Void.class are passed the same way each time.
            MediationParams.putEvent(1008, array, -99999987, -99999985, Void.class);
            bridge.mGMAd.apply(array);
        }
    }

    @Override
    public final void onAdClicked() {
        MediationBaseAdBridge bridge = adBridge;
        if (bridge.mGMAd != null) {
            SparseArray<Object> array = new SparseArray<>();
            MediationParams.putEvent(1009, array, -99999987, -99999985, Void.class);
            bridge.mGMAd.apply(array);
        }
    }

    @Override
    public final void onAdClose() {
        MediationBaseAdBridge bridge = adBridge;
        if (bridge.mGMAd != null) {
            SparseArray<Object> array = new SparseArray<>();
            MediationParams.putEvent(1014, array, -99999987, -99999985, Void.class);
            bridge.mGMAd.apply(array);
        }
    }

    @Override
    public final void onAdShowError(int code, String msg) {
        // The error is written to the log under the tag "ksBanner" with its code and message, and
        // mGMAd receives nothing in this case.
        MediationApiLog.i("ksBanner", "onAdShowError code: " + code + " msg: " + msg);
    }
}
