/*
 * Interstitial adapter driven through applyFunction, where the mediation layer sends an integer
 * function code and a SparseArray of parameters. Function 40017 creates the UnifiedInterstitialAD
 * and must come first: load, video option and duration calls only act once that ad exists.
 * Parameters are read by integer key through MediationValueUtil, with 50010 holding a map of
 * extras for the option calls and 10004 holding the load callback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public final class GdtInterstitialAdapter extends AdnAdapterBaseFunction {

    /**
     * Set on each load from parameter 10004, replacing any earlier callback.
     */
    public Function loadCallback;
    public UnifiedInterstitialAD interstitialAd;
    public GdtAdData interstitialAdData;

    /**
     * Created with the adapter and passed as the ad listener on every init.
     */
    public final BlurEffect nativeListener = new BlurEffect(this, 3);


    /**
     * Always returns null.
     */
    @Override
    public SparseArray get() {
        return null;
    }

    /**
     * Position id comes from key 50000 and context from key 10000; only an Activity context
     * creates the ad.
     */
    private void handleInit(SparseArray params) {
        Object raw50000 = params.get(50000);
        String posId = MediationValueUtil.objectValue(raw50000, String.class, null);
        Context ctx = MediationValueUtil.objectValue(params.get(10000), Context.class, null);
        Objects.toString(ctx);
        StartupHandler.getThreadName();
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            interstitialAd = new UnifiedInterstitialAD(activity, posId, nativeListener);
            String threadName = Thread.currentThread().getName();
            // The logger is called with the class name and context whenever init runs off the
            // thread named gm_t_main.
            if (!threadName.equals("gm_t_main")) {
                Class cls = GdtInterstitialAdapter.class;
                String tag = cls.getName();
                AdLogger.e(tag, ctx);
            }
        }
    }

    /**
     * Starts from a default VideoOption and switches to a caller-supplied one only when the extras
     * hold a VideoOption under key_gdt_video_option.
     */
    private void handleSetVideoOption(SparseArray params) {
        Object raw50010 = params.get(50010);
        Class cls = Map.class;
        Map extras = (Map) MediationValueUtil.objectValue(raw50010, cls, null);
        Objects.toString(extras);
        StartupHandler.getThreadName();

        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        if (extras != null) {
            Object customObj = extras.get("key_gdt_video_option");
            if (customObj instanceof VideoOption) {
                option = (VideoOption) customObj;
            }
        }

        // Without a prior successful init the chosen option is dropped.
        if (interstitialAd != null) {
            interstitialAd.setVideoOption(option);
        }
    }

    /**
     * Reads the callback from key 10004; nothing is stored or loaded unless init already created
     * the ad.
     */
    private void handleLoad(SparseArray params) {
        Object raw10004 = params.get(10004);
        Object callback = MediationValueUtil.objectValue(raw10004, Object.class, null);
        Objects.toString(callback);
        StartupHandler.getThreadName();
        if (interstitialAd != null) {
            loadCallback = MediationValueUtil.covertToFunction(callback);
            interstitialAd.loadAD();
        }
    }


    /**
     * Both duration handlers accept only a positive Integer; a Long, a String, zero or a negative
     * value is ignored.
     */
    private void handleSetMaxVideoDuration(SparseArray params) {
        Object raw50010 = params.get(50010);
        Class cls = Map.class;
        Map extras = (Map) MediationValueUtil.objectValue(raw50010, cls, null);
        Objects.toString(extras);
        StartupHandler.getThreadName();
        if (extras != null) {
            Object durationObj = extras.get("key_gdt_max_video_duration");
            if (durationObj instanceof Integer) {
                int duration = (int) durationObj;
                // For example, 30 applies, while 0 or -5 leaves the ad's setting unchanged.
                if (duration > 0 && interstitialAd != null) {
                    interstitialAd.setMaxVideoDuration(duration);
                }
            }
        }
    }

    private void handleSetMinVideoDuration(SparseArray params) {
        Object raw50010 = params.get(50010);
        Class cls = Map.class;
        Map extras = (Map) MediationValueUtil.objectValue(raw50010, cls, null);
        Objects.toString(extras);
        StartupHandler.getThreadName();
        if (extras != null) {
            Object durationObj = extras.get("key_gdt_min_video_duration");
            if (durationObj instanceof Integer) {
                int duration = (int) durationObj;
                if (duration > 0 && interstitialAd != null) {
                    interstitialAd.setMinVideoDuration(duration);
                }
            }
        }
    }

    /**
     * Passes the whole extras map to GlobalSetting; unlike the other handlers this does not need
     * the ad to exist.
     */
    private void handleSetExtraUserData(SparseArray params) {
        Object raw50010 = params.get(50010);
        Class cls = Map.class;
        Map extras = (Map) MediationValueUtil.objectValue(raw50010, cls, null);
        Objects.toString(extras);
        StartupHandler.getThreadName();
        if (extras != null) {
            GlobalSetting.setExtraUserData(extras);
        }
    }

    /**
     * Unknown function codes fall through with no effect, and every code returns null whatever
     * returnCls asks for.
     */
    @Override
    public Object applyFunction(int func, SparseArray params, Class returnCls) {
        if (func == 40017) {
            handleInit(params);
        } else if (func == 40002) {
            handleLoad(params);
        } else if (func == 40018) {
            handleSetVideoOption(params);
        } else if (func == 40025) {
            handleSetExtraUserData(params);
        } else if (func == 40019) {
            handleSetMaxVideoDuration(params);
        } else if (func == 40020) {
            handleSetMinVideoDuration(params);
        }
        return null;
    }
}
