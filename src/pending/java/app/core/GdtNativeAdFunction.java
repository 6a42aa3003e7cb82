/*
 * Wraps one NativeUnifiedADData from the com.qq.e native ad SDK and exposes it to the mediation
 * layer through a single integer-keyed dispatcher, applyFunction. The caller passes an operation
 * key plus a SparseArray of parameters. Read keys return ad or app details, with a default
 * whenever adData is null. Other keys create or bind views, forward bidding results, or control
 * video, download and lifecycle. All keys share the adData field: key 40011 destroys and clears
 * it, so afterwards the null checks route most keys to their defaults while destroyed stays true.
 * Key 40009 stores callback, which dispatchCallback later invokes, and key 40060 registers a
 * NativeAdEventListener built around this object.
 */
package app.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.LADI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * @brief 优量汇 原生 广告回调
 */
public final class GdtNativeAdFunction extends AdnAdapterBaseFunction {

    /**
     * 优量汇 广告 原生数据类
     */
    public NativeUnifiedADData adData;

    /**
     * 是否已销毁
     */
    public volatile boolean destroyed;

    /**
     * 回调
     */
    public Function callback;

    /**
     * 原生广告事件监听
     */
    public NativeAdEventListener eventListener;

    /**
     * Always returns null, so this object offers no parameter array through get().
     */
    @Override
    public SparseArray get() {
        return null;
    }

    /**
     * Tests paramKey1 against an if/else chain and never reads returnKey2. Keys that need inputs
     * call paramKey3.get without a null check, so callers must pass a non-null array for them.
     * Unmatched keys reach the final return null, as do 40059, 40060 and 40009, and 40007 when
     * adData is null. The unchecked suppression covers the List.class and Map.class reads that are
     * assigned to generic types.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public Object applyFunction(int paramKey1, SparseArray paramKey3, Class returnKey2) {
        //------------------------------------------------------------------------//
        // 获取广告应用名称
        if (paramKey1 == 40038) {
            // 获取广告应用名称
            String appName = "";
            // Keys 40038 to 40044 all go through adData.getAppMiitInfo(); when no ad is loaded or
            // destroyed, or the info object is null, the string result stays "".
            if (adData != null) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    appName = miitInfo.getAppName();
                }
            }
            SdkParamBuilder.logThreadName();
            return appName;
        }


        //------------------------------------------------------------------------//
        // 获取广告应用开发者
        else if (paramKey1 == 40039) {
            String appAuthorName = "";
            if (adData != null) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    appAuthorName = miitInfo.getAuthorName();
                }
            }
            SdkParamBuilder.logThreadName();
            return appAuthorName;

        }


        //------------------------------------------------------------------------//
        // 获取广告应用包大小
        else if (paramKey1 == 40040) {
            // The package size stays 0 when no ad or info exists, and it is returned boxed as a
            // Long, not an Integer.
            long size = 0;
            if ((adData != null)) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    // 获取广告应用包大小
                    size = miitInfo.getPackageSizeBytes();
                }
            }
            SdkParamBuilder.logThreadName();
            // 应用包大小
            return size;

        }


        //------------------------------------------------------------------------//
        // 获取广告应用权限链接地址
        else if (paramKey1 == 40041) {
            String permissionUrl = "";
            if (adData != null) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    permissionUrl = miitInfo.getPermissionsUrl();
                }
            }
            SdkParamBuilder.logThreadName();
            return permissionUrl;

        }

        //------------------------------------------------------------------------//
        // 获取广告应用隐私协议链接地址
        else if (paramKey1 == 40042) {
            String privacyUrl = "";
            if (adData != null) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    privacyUrl = miitInfo.getPrivacyAgreement();
                }
            }
            SdkParamBuilder.logThreadName();
            return privacyUrl;
        }


        //------------------------------------------------------------------------//
        // 获取广告应用功能介绍链接地址
        else if (paramKey1 == 40044) {
            String funcUrl = "";
            if (adData != null) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    funcUrl = miitInfo.getDescriptionUrl();
                }
            }
            SdkParamBuilder.logThreadName();
            return funcUrl;
        }


        //------------------------------------------------------------------------//
        // 获取广告应用版本名
        else if (paramKey1 == 40043) {
            String versionName = "";
            if (adData != null) {
                NativeUnifiedADAppMiitInfo miitInfo = adData.getAppMiitInfo();
                if (miitInfo != null) {
                    versionName = miitInfo.getVersionName();
                }
            }
            SdkParamBuilder.logThreadName();
            return versionName;
        }


        //------------------------------------------------------------------------//
        // 广告标题
        else if (paramKey1 == 40032) {
            // The plain detail keys read straight from adData; with no ad, string results default
            // to "" and numeric ones to 0.
            String adTitle = "";
            if (adData != null) {
                adTitle = adData.getTitle();
            }
            SdkParamBuilder.logThreadName();
            return adTitle;
        }


        //------------------------------------------------------------------------//
        // 广告描述
        else if (paramKey1 == 40033) {
            String desc = "";
            if (adData != null) {
                desc = adData.getDesc();
            }
            SdkParamBuilder.logThreadName();
            return desc;
        }


        //------------------------------------------------------------------------//
        // 广告按钮描述
        else if (paramKey1 == 40045) {
            String btnDesc = "";
            if (adData != null) {
                btnDesc = adData.getCTAText();
            }
            SdkParamBuilder.logThreadName();
            return btnDesc;
        }


        //------------------------------------------------------------------------//
        // 广告图标地址 Url
        else if (paramKey1 == 40046) {
            String iconUrl = "";
            if (adData != null) {
                iconUrl = adData.getIconUrl();
            }
            SdkParamBuilder.logThreadName();
            return iconUrl;
        }


        //------------------------------------------------------------------------//
        // 广告图片地址 Url
        else if (paramKey1 == 40047) {
            String imgUrl = "";
            if (adData != null) {
                imgUrl = adData.getImgUrl();
            }
            SdkParamBuilder.logThreadName();
            return imgUrl;
        }


        //------------------------------------------------------------------------//
        // 图片宽度
        else if (paramKey1 == 40048) {
            int imgWidth = 0;
            if (adData != null) {
                imgWidth = adData.getPictureWidth();
            }
            SdkParamBuilder.logThreadName();
            return imgWidth;
        }


        //------------------------------------------------------------------------//
        // 图片高度
        else if (paramKey1 == 40049) {
            int imgHeight = 0;
            if (adData != null) {
                imgHeight = adData.getPictureHeight();
            }
            SdkParamBuilder.logThreadName();
            return imgHeight;
        }


        //------------------------------------------------------------------------//
        // 获取组图图片列表
        else if (paramKey1 == 40050) {
            // An empty list is the result only when no ad is loaded; otherwise the list from
            // getImgList() replaces it and is returned as given, which is why the null check below
            // exists.
            List<String> list = new ArrayList<>(0);
            if (adData != null) {
                list = adData.getImgList();
            }
            Objects.toString(list);
            if (list != null) {
                list.size();
            }
            SdkParamBuilder.logThreadName();
            return list;
        }


        //------------------------------------------------------------------------//
        // 广告评分
        else if (paramKey1 == 40051) {
            int appScore = 0;
            if (adData != null) {
                appScore = adData.getAppScore();
            }
            SdkParamBuilder.logThreadName();
            return appScore;
        }


        //------------------------------------------------------------------------//
        // 广告是否为应用下载安装广告
        else if (paramKey1 == 40052) {
            boolean isAppAd = false;
            if (adData != null) {
                isAppAd = adData.isAppAd();
            }
            SdkParamBuilder.logThreadName();
            return isAppAd;
        }


        //------------------------------------------------------------------------//
        // 广告cpm
        else if (paramKey1 == 40003) {
            // The eCPM defaults to -1 when no ad is loaded, unlike the 0 defaults of the other
            // numeric keys.
            int ecpm = -1;
            // adData is assigned to LADI here and in keys 40004, 40010 and 40015, and to IBidding
            // in key 40013, so NativeUnifiedADData must implement both interfaces for this to
            // compile.
            LADI ladi = adData;
            if (ladi != null) {
                ecpm = ladi.getECPM();
            }
            SdkParamBuilder.logThreadName();
            return ecpm;
        }

        //------------------------------------------------------------------------//
        // 广告cpm 等级
        else if (paramKey1 == 40004) {
            String ecpmLevel = "";
            LADI ladi = adData;
            if (ladi != null) {
                ecpmLevel = ladi.getECPMLevel();
            }
            SdkParamBuilder.logThreadName();
            return ecpmLevel;
        }


        //------------------------------------------------------------------------//
        // 应用下载状态
        else if (paramKey1 == 40053) {
            // The download status defaults to 1, not 0, when no ad is loaded.
            int appStatus = 1;
            if (adData != null) {
                appStatus = adData.getAppStatus();
            }
            SdkParamBuilder.logThreadName();
            return appStatus;
        }


        //------------------------------------------------------------------------//
        // 广告是否有效
        else if (paramKey1 == 40010) {
            // With no ad loaded, the ad counts as not valid.
            boolean res = false;
            LADI ladi = adData;
            if (ladi != null) {
                res = ladi.isValid();
            }
            SdkParamBuilder.logThreadName();
            return res;
        }


        //------------------------------------------------------------------------//
        // 广告 view 是否为广点通 view 对象
        else if (paramKey1 == 40054) {
            // Key 40054 never touches adData and only checks the type of the view under key 50013;
            // instanceof is also false for null, so a missing view gives false.
            boolean isGdtView = false;
            //主要待传入 是否是 NativeAdContainer
            View containerView = MediationValueUtil.objectValue(paramKey3.get(50013), View.class, null);
            if ((containerView instanceof NativeAdContainer)) {
                isGdtView = true;
            }
            SdkParamBuilder.logThreadName();
            return isGdtView;

        }


        //------------------------------------------------------------------------//
        // 创建一个广告 view 容器
        else if (paramKey1 == 40055) {
            // Keys 40055 and 40057 build views without touching adData, so they still work after
            // destroy; a null context from key 10000 returns null instead of creating a view.
            Context context = MediationValueUtil.objectValue(paramKey3.get(10000), Context.class, null);
            Objects.toString(context);
            SdkParamBuilder.logThreadName();
            if ((context == null)) {
                return null;
            }
            return new NativeAdContainer(context);
        }


        //------------------------------------------------------------------------//
        // ad 附加 view
        else if (paramKey1 == 40056) {
            //获取需要的参数(上下文、parent view、view 参数以及两组点击 view)
            Context context = MediationValueUtil.objectValue(paramKey3.get(10000), Context.class, null);
            // The bind step reads the context (10000), parent (50013), layout params (50017) and
            // two view lists (50018, 50019), then hands them unchanged to bindAdToView.
            ViewGroup parentView = MediationValueUtil.objectValue(paramKey3.get(50013), ViewGroup.class, null);
            FrameLayout.LayoutParams params = MediationValueUtil.objectValue(paramKey3.get(50017), FrameLayout.LayoutParams.class, null);
            List<View> clickViews = MediationValueUtil.objectValue(paramKey3.get(50018), List.class, null);
            List<View> clickableViews = MediationValueUtil.objectValue(paramKey3.get(50019), List.class, null);

            Objects.toString(context);
            Objects.toString(parentView);
            Objects.toString(params);
            Objects.toString(clickViews);
            Objects.toString(clickableViews);
            SdkParamBuilder.logThreadName();
            // The field is copied to a local so the null check and the bind call use the same
            // reference.
            NativeUnifiedADData adData = this.adData;
            if ((adData == null)) {
                return null;
            }
            // Binding only happens when the parent is a NativeAdContainer, such as one from key
            // 40055; any other parent binds nothing and still returns null.
            if (parentView instanceof NativeAdContainer) {
                adData.bindAdToView(context, (NativeAdContainer) parentView, params, clickViews, clickableViews);
            }
            return null;
        }


        //------------------------------------------------------------------------//
        // 创建视频播放 view
        else if (paramKey1 == 40057) {
            Context context = MediationValueUtil.objectValue(paramKey3.get(10000), Context.class, null);
            Objects.toString(context);
            SdkParamBuilder.logThreadName();
            if ((context == null)) {
                return null;
            } else {
                return new MediaView(context);
            }
        }


        //------------------------------------------------------------------------//
        // 视频播放 view 注册功能
        else if (paramKey1 == 40058) {
            ViewGroup parentView = MediationValueUtil.objectValue(paramKey3.get(50013), ViewGroup.class, null);
            // A default VideoOption is built first and is replaced only when key 50020 holds a
            // VideoOption, so null or any other type keeps the defaults.
            VideoOption option = new VideoOption.Builder().build();

            Object optionTemp = MediationValueUtil.objectValue(paramKey3.get(50020), Object.class, null);

            Objects.toString(parentView);
            Objects.toString(optionTemp);
            SdkParamBuilder.logThreadName();
            if ((optionTemp instanceof VideoOption)) {
                option = (VideoOption) optionTemp;
            }
            // Binds only when the parent is a MediaView, such as one from key 40057, and an ad is
            // loaded; eventListener is passed as it stands at this moment.
            if ((parentView instanceof MediaView) && (adData != null)) {
                adData.bindMediaView((MediaView) parentView, option, eventListener);
            }
            return null;
        }


        //------------------------------------------------------------------------//
        // 点击区域
        else if (paramKey1 == 40059) {
            // Key 50021 supplies the call-to-action views; after bindCTAViews this branch leaves
            // the chain and returns null at the end of the method.
            List<View> clickViews = MediationValueUtil.objectValue(paramKey3.get(50021), List.class, null);
            Objects.toString(clickViews);
            SdkParamBuilder.logThreadName();
            NativeUnifiedADData adData = this.adData;
            if ((adData == null)) {
                return null;
            }
            adData.bindCTAViews(clickViews);
        }


        //------------------------------------------------------------------------//
        // 设置 事件监听
        else if (paramKey1 == 40060) {
            SdkParamBuilder.logThreadName();
            NativeUnifiedADData adData = this.adData;
            if (adData != null) {
                // Each call wraps this object in a new NativeAdEventListener; with no ad loaded
                // nothing is registered.
                adData.setNativeAdEventListener(new NativeAdEventListener(this));
            }
        }


        //------------------------------------------------------------------------//
        // 设置回调
        else if (paramKey1 == 40009) {
            // Key 50009 is converted through covertToFunction and stored in callback, overwriting
            // any earlier one; dispatchCallback is what later invokes it.
            Object listenerTemp = MediationValueUtil.objectValue(paramKey3.get(50009), Object.class, null);
            callback = MediationValueUtil.covertToFunction(listenerTemp);
        }


        //------------------------------------------------------------------------//
        // 获取广告样式类型  AD_PATTERN_TYPE
        else if (paramKey1 == 40021) {
            int patternType = 0;
            if (adData != null) {
                patternType = adData.getAdPatternType();
            }
            SdkParamBuilder.logThreadName();
            return patternType;
        }


        //------------------------------------------------------------------------//
        // 获取广告额外信息
        else if (paramKey1 == 40015) {

            // Extra info is null, not an empty map, when no ad is loaded.
            Map<String, Object> aderInfoMap = null;
            LADI ladi = adData;
            if (ladi != null) {
                aderInfoMap = ladi.getExtraInfo();
            }
            Objects.toString(aderInfoMap);
            SdkParamBuilder.logThreadName();
            return aderInfoMap;
        }


        //------------------------------------------------------------------------//
        // 广告 resume 功能
        else if (paramKey1 == 40061) {

            SdkParamBuilder.logThreadName();
            if ((adData != null)) {
                adData.resume();
            }
            return null;
        }


        //------------------------------------------------------------------------//
        // 暂停视频
        else if (paramKey1 == 40062) {

            SdkParamBuilder.logThreadName();
            if (adData != null) {
                adData.pauseVideo();
            }
            return null;
        }


        //------------------------------------------------------------------------//
        // 广告 view 销毁功能
        else if (paramKey1 == 40011) {
            // destroyed is set before the ad is released, and adData is nulled after destroy() so
            // later keys take their no-ad paths; a second call only sets the flag again.
            SdkParamBuilder.logThreadName();
            destroyed = true;
            if (adData != null) {
                adData.destroy();
                adData = null;
            }
            return null;
        }


        //------------------------------------------------------------------------//
        // 获取 广告是否已销毁
        else if (paramKey1 == 40012) {
            // destroyed is volatile, so a destroy done on another thread is seen here.
            Boolean is = destroyed;
            SdkParamBuilder.logThreadName();
            return is;
        }

        else if (paramKey1 == 40063) {
            SdkParamBuilder.logThreadName();
            if ((adData != null)) {
                adData.pauseAppDownload();
            }
            return null;
        }


        else if (paramKey1 == 40064) {
            SdkParamBuilder.logThreadName();
            if ((adData != null)) {
                adData.resumeAppDownload();
            }
            return null;
        } else if (paramKey1 == 40013) {
            // The winning price from key 50007 goes to sendWinNotification through the IBidding
            // view of adData, and only when an ad is loaded.
            int price = MediationValueUtil.objectValue(paramKey3.get(50007), Integer.class, 0);
            SdkParamBuilder.logThreadName();
            IBidding bidding = adData;
            if ((bidding != null)) {
                bidding.sendWinNotification(price);
            }
            return null;
        } else if (paramKey1 == 40014) {
            Map<String, Object> extra = MediationValueUtil.objectValue(paramKey3.get(50010), Map.class, null);
            Objects.toString(extra);
            SdkParamBuilder.logThreadName();
            // A loss report needs both the extra map from key 50010 and a loaded ad; if either is
            // missing, nothing is sent.
            if (extra == null || adData == null) {
                return null;
            }
            // Only a positive reason parsed from the "bidding_lose_reason" entry triggers
            // sendLossNotification, with 0 and null as the other arguments; a zero or negative
            // reason sends nothing.
            int reason = BidParser.parseReason(extra.get("bidding_lose_reason"));
            if (reason > 0) {
                adData.sendLossNotification(0, reason, null);
            }

            return null;
        } else if (paramKey1 == 40065) {
            SdkParamBuilder.logThreadName();
            if ((adData != null)) {
                adData.negativeFeedback();
            }
            return null;
        } else if (paramKey1 == 40007 && adData != null) {
            int bidPrice = MediationValueUtil.objectValue(paramKey3.get(50007), Integer.class, 0);
            SdkParamBuilder.logThreadName();
            adData.setBidECPM(bidPrice);
            return null;
        }

        return null;
    }

    /**
     * Does nothing until key 40009 has stored a callback. Each call builds a new SparseArray,
     * fills it through HashUtils.fillArray with key 60004 and fixed values, and passes it to
     * callback.apply.
     */
    public final void dispatchCallback() {
        if (callback != null) {
            SparseArray<Object> paramKey3 = new SparseArray<>();
            HashUtils.fillArray(60004, paramKey3, -99999987, -99999985, Void.class);
            callback.apply(paramKey3);
        }
    }
}
