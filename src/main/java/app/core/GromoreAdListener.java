/*
 * Callback contract for mediated ad events: load result, display, click, close, video progress and
 * rewards, most carrying the ECPM holder and ad type.
 */
package app.core;

import com.garrilix.wrapper.ad.constans.GromoreAdType;

public interface GromoreAdListener {

    /**
     * The rewarded flag lets one close callback serve ad types with and without rewards.
     */
    void onAdClose(MediationEcpmHolder ecpm, boolean rewarded, GromoreAdType adType);

    void onAdShow(MediationEcpmHolder ecpm, GromoreAdType adType);

    void onAdClicked(MediationEcpmHolder ecpm, GromoreAdType adType);

    void onSuccess(MediationEcpmHolder ecpm, GromoreAdType adType);

    /**
     * Failure carries only a code and message, with no ECPM holder or ad type.
     */
    void onFail(int code, String message);

    void onCancel(MediationEcpmHolder ecpm, GromoreAdType adType);

    /**
     * The only callback that returns a value.
     */
    boolean onBeforeAdShow(MediationEcpmHolder ecpm);

    void onVideoComplete(MediationEcpmHolder ecpm, GromoreAdType adType);

    void onVideoSkipped(MediationEcpmHolder ecpm, GromoreAdType adType);

    void onRewardArrived(AdRewardItem rewardItem, RewardInfo rewardInfo);
}
