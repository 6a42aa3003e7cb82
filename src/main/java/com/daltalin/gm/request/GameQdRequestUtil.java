/*
 * Builds the form maps sent with server requests. Each builder puts request fields into a
 * key-sorted TreeMap, usually uid from ApdidManager followed by fields parsed from a JSON string.
 * makeNewPostData then adds app, OS, device, random and time fields, and returns
 * EncryptionUtil.encryptClient's output for the combined list. Device values are cached in static
 * fields on first use and reused by later calls.
 */
package com.daltalin.gm.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garrilix.common.app.JlApp;
import com.garrilix.common.utils.GsonUtil;
import com.prilarix.sdk.crypto.EncryptionUtil;
import com.prilarix.sdk.crypto.SecureRandomUtil;
import com.prilarix.sdk.http.NameValueList;
import com.daltalin.gm.constants.RedGroupEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.core.AppKeys;
import app.core.AppInitializer;
import app.core.ApdidManager;
import app.core.CipherHelper;
import app.core.NetworkUtils;
import app.core.SimInfoProvider;

public final class GameQdRequestUtil {

    private static String mUuid;
    private static String mImei;
    private static String mImei_y;
    private static String mMac;
    private static String mMac_y;
    private static String mAndroidId;
    private static String mUa;
    private static String mIp;
    private static String mImei1;
    private static String mImei2;
    private static String mImei1_y;
    private static String mImei2_y;


    /******************************************************************************************
     * request body
     ******************************************************************************************/

    public static Map<String, String> makeGameParams(String  params) {
        // A parse failure becomes an empty map. For example, "{\"ad_id\":\"7\"}" yields ad_id=7
        // plus uid, while malformed text yields uid alone.
        Map<String, String> gameMap;
        try {
            gameMap = GsonUtil.jsonToBeanMap(params, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            gameMap = new HashMap<>();

        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Every getUid call in this class is preceded by getSyncInstance, and its return value is
        // discarded.
        ApdidManager.getSyncInstance();
        treeMap.put("uid", ApdidManager.getUid());
        // JSON fields are merged after uid, so a "uid" key in the JSON replaces the one from
        // ApdidManager.
        treeMap.putAll(gameMap);
        return makeNewPostData(treeMap);
    }


    public static Map<String, String> makeUid() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        ApdidManager.getSyncInstance();
        treeMap.put("uid", ApdidManager.getUid());
        return makeNewPostData(treeMap);
    }

    public static Map<String, String> makePermission(String  message) {
        Map<String, String> treeMap1 = GsonUtil.jsonToBeanMap(message, new TypeToken<HashMap<String, String>>() {
        }.getType());
        TreeMap<String, String> treeMap = new TreeMap<>();
        ApdidManager.getSyncInstance();
        treeMap.put("uid", ApdidManager.getUid());
        treeMap.putAll(treeMap1);
        return makeNewPostData(treeMap);
    }

    public static Map<String, String> makeOaidYiDun(String  oaid) {
        Map<String, String> treeMap1 = GsonUtil.jsonToBeanMap(oaid, new TypeToken<HashMap<String, String>>() {
        }.getType());
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(treeMap1);
        return makeNewPostData(treeMap);
    }

    public static Map<String, String> makeRedGroupEventReportParams(RedGroupEvent eventEnum) {
        TreeMap<String, String> params = new TreeMap<>();
        ApdidManager.getSyncInstance();
        params.put("uid", ApdidManager.getUid());
        if (!TextUtils.isEmpty(eventEnum.getEventId())) {
            params.put("event_id", eventEnum.getEventId());
        }
        return makeNewPostData(params);
    }

    public static Map<String, String> makeUploadYiDunToken(String  token) {
        Map<String, String> treeMap1 = GsonUtil.jsonToBeanMap(token, new TypeToken<HashMap<String, String>>() {
        }.getType());
        TreeMap<String, String> params = new TreeMap<>();
        ApdidManager.getSyncInstance();
        params.put("uid", ApdidManager.getUid());
        params.putAll(treeMap1);
        return makeNewPostData(params);
    }

    public static Map<String, String> makeWithdrawRecord(String  withRecord) {
        Map<String, String> treeMap1 = GsonUtil.jsonToBeanMap(withRecord, new TypeToken<HashMap<String, String>>() {
        }.getType());
        TreeMap<String, String> treeMap = new TreeMap<>();
        ApdidManager.getSyncInstance();
        treeMap.put("uid", ApdidManager.getUid());
        treeMap.putAll(treeMap1);
        return makeNewPostData(treeMap);
    }

    public static TreeMap<String, String> makePostData(TreeMap<String, String> treeMap) {
        return makeNewPostData(treeMap);
    }

    public static TreeMap<String, String> makeYidunOaidPostData(TreeMap<String, String> treeMap) {
        return makeNewPostData(treeMap);
    }

    /**
     * Returns an empty string whatever the flags are.
     */
    public static String makeHeader(boolean isAlbum, boolean isIcon) {
        return "";
    }

    /**
     * 易盾一键登录
     */
    public static Map<String, String> yiDunPhoneAuth(String uid, String token, String accessToken) {
        // uid is supplied by the caller, not taken from ApdidManager. Each of the three values is
        // omitted when null or empty.
        TreeMap<String, String> treeMap = new TreeMap<>();

        if (!TextUtils.isEmpty(uid)) {
            treeMap.put("uid", uid);
        }

        if (!TextUtils.isEmpty(token)) {
            treeMap.put("token", token);
        }

        if (!TextUtils.isEmpty(accessToken)) {
            treeMap.put("accessToken", accessToken);
        }

        return makeNewPostData(treeMap);
    }


    // 参数加密
    public static TreeMap<String, String> makeNewPostData(TreeMap<String, String> params) {
        // app版本
        if (TextUtils.isEmpty(mVersionName)) {
            // The cache test is emptiness, so a failed package lookup stores "" and the lookup is
            // retried on the next call.
            Context context = JlApp.instance;
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
            mVersionName = info != null ? info.versionName : "";
        }

        // 系统版本
        if (TextUtils.isEmpty(mSystemVersion)) {
            mSystemVersion = android.os.Build.VERSION.RELEASE;
        }

        // 手机品牌
        if (TextUtils.isEmpty(mDeviceBrand)) {
            mDeviceBrand = android.os.Build.BRAND;
        }

        if (TextUtils.isEmpty(mSimCard)) {
            // Concatenating with "" always produces a string, and a null result becomes the
            // non-empty text "null", which is then cached.
            mSimCard = SimInfoProvider.getSimCard(JlApp.instance) + "";
        }

        if (TextUtils.isEmpty(mUuid)) {
            mUuid = AppInitializer.getUuid();
        }

        if (TextUtils.isEmpty(mAppverCode)) {
            mAppverCode = NetworkUtils.getVersionCode()+"";
        }

        if (TextUtils.isEmpty(mPhoneModel)) {
            mPhoneModel = android.os.Build.MODEL;
        }

        NameValueList list = new NameValueList();

        list.add("app_id", AppKeys.wxAppId);

        list.add("app_version", mVersionName);

        list.add("os_version", mSystemVersion);

        list.add("channel", JlApp.instance.channel);

        list.add("device_brand", mDeviceBrand);

        list.add("uuid", mUuid);

        if (!TextUtils.isEmpty(mSimCard)) {
            list.add("sim_card", mSimCard);
        } else {
            // The field is always sent; "0" stands in when the cached SIM value is empty.
            list.add("sim_card", "0");
        }

        // 随机字符串
        String randomStr = SecureRandomUtil.getRandom(20);
        if (!TextUtils.isEmpty(randomStr)) {
            list.add("randstr", randomStr);
        }

        if (!TextUtils.isEmpty(JlApp.sg)) {
            list.put("sg", JlApp.sg);
        }

        list.put("jmbb", "2");



        // 时间戳
        mTime = System.currentTimeMillis() / 1000 + "";
        // The time is in whole seconds, so 1234567890123 ms becomes "1234567890". It is stored in
        // the static mTime and overwritten on each call.
        list.put("time", mTime);

        try {
            // The encrypted time is optional: if encryption throws or returns empty, tm is left
            // out and the request goes on.
            mTM = CipherHelper.Companion.encrypt(mTime);
            if (!TextUtils.isEmpty(mTM)) {
                list.put("tm", mTM);
            }
        } catch (Exception e) {

        }

        // deviceType
        list.add("deviceType", "1");

        // ip
        if (!TextUtils.isEmpty(mIp)) {
            list.add("ip", mIp);
        }

        // app版本号
        if (!TextUtils.isEmpty(mAppverCode)) {
            list.add("version", mAppverCode);
        }

        // 手机型号
        if (!TextUtils.isEmpty(mPhoneModel)) {
            list.add("pmodel", mPhoneModel);
        }

        // Request-specific fields are added after all common fields.
        for (Map.Entry<String, String> ept : params.entrySet()) {
            list.put(ept.getKey(), ept.getValue());
        }

        try {
            // Any exception from encryptClient returns an empty TreeMap, so the caller gets a map
            // with no fields instead of an error.
            return EncryptionUtil.encryptClient(list.toMap(), mAppverCode, AppKeys.wxAppId);
        } catch (Exception e) {
            return new TreeMap<>();
        }
    }

    /**
     * These static caches are filled lazily by makeNewPostData and kept for the life of the
     * process; mTime and mTM are rewritten on each call.
     */
    private static String mSystemVersion;
    private static String mDeviceBrand;
    private static String mSimCard;
    private static String mAppverCode;
    private static String mPhoneModel;
    private static String mTime;
    private static String mTM;

    private static String mVersionName;
    private static String mSg;

}
