/*
 * Builds the signed request parameters shared by the app's calls. App, OS and device fields are
 * looked up once and cached in static fields, then added with a random string and the current time
 * in seconds. The caller's own params are merged in last, the plain map is logged, and the whole
 * set goes through EncryptionUtil.encryptClient. buildUidParams is the variant that supplies a uid
 * as its caller param. The caches are shared by all callers and are not locked.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.garrilix.common.app.JlApp;
import com.prilarix.sdk.crypto.EncryptionUtil;
import com.prilarix.sdk.crypto.SecureRandomUtil;
import com.prilarix.sdk.http.NameValueList;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class SdkParamBuilder implements SdkParamProvider {

    /**
     * Filled lazily by buildCommonParams and looked up again on any call that finds them empty.
     */
    public static String osVersion;
    public static String simCard;
    public static String deviceModel;
    public static String version;
    public static String timestamp;
    public static String encryptedTimestamp;
    public static String uuid;
    public static String deviceBrand;
    public static String appVersion;
    public static final SharedLock sharedLock = new SharedLock();
    public static boolean debugEnabled;
    public static String cachedLabel;
    public static String cachedTag;
    public static String cachedMark;
    public static String cachedNote;
    public static String cachedText;
    public static String cachedEntry;
    public static String cachedField;
    public static String cachedItem;
    public static String cachedRecord;
    public static String cachedDetail;
    public static String cachedAttribute;
    // Device identifiers of the config request (AppConfigManager), worked out once: hashed, and raw (Y).
    public static String imei;
    public static String imei1;
    public static String imei2;
    public static String mac;
    public static String imeiY;
    public static String imei1Y;
    public static String imei2Y;
    public static String macY;
    public static String userAgent;
    public static String androidId;
    public static String androidIdY;

    /**
     * The uid goes through the same common build, so it is encrypted together with the shared
     * fields.
     */
    public static TreeMap<String, String> buildUidParams() {
        TreeMap params = new TreeMap();
        ApdidManager.getInstance();
        String uid = ApdidManager.getUid();
        params.put("uid", uid);
        TreeMap<String, String> commonParams = buildCommonParams(params);
        return commonParams;
    }

    public static TreeMap<String, String> buildCommonParams(TreeMap params) {
        NameValueList headers = new NameValueList();
        // An empty cached value triggers a fresh lookup, so a failed lookup is retried on the next
        // call instead of being stuck.
        if (TextUtils.isEmpty(appVersion)) {
            Context context = JlApp.instance;
            PackageInfo packageInfo = null;
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
            // If getPackageInfo threw, packageInfo stays null and appVersion becomes "", which the
            // check above retries next time.
            appVersion = packageInfo != null ? packageInfo.versionName : "";
        }
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        if (TextUtils.isEmpty(deviceBrand)) {
            deviceBrand = Build.BRAND;
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = AppInitializer.getUuid();
        }
        if (TextUtils.isEmpty(version)) {
            version = "" + NetworkUtils.getVersionCode();
        }
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        if (TextUtils.isEmpty(simCard)) {
            simCard = "" + SimInfoProvider.getSimCard(JlApp.instance.getApplicationContext());
        }
        headers.add("app_id", AppKeys.wxAppId);
        headers.add("app_version", appVersion);
        headers.add("os_version", osVersion);
        headers.add("channel", JlApp.instance.channel);
        headers.add("device_brand", deviceBrand);
        headers.add("uuid", uuid);
        // An empty SIM value is sent as "0".
        if (TextUtils.isEmpty(simCard)) {
            headers.add("sim_card", "0");
        } else {
            headers.add("sim_card", simCard);
        }
        String random = SecureRandomUtil.getRandom(20);
        // The random string is added only when non-empty.
        if (!TextUtils.isEmpty(random)) {
            headers.add("randstr", random);
        }
        if (!TextUtils.isEmpty(JlApp.instance.readProtocol)) {
            headers.add("read_protocol", JlApp.instance.readProtocol);
        }
        headers.add("deviceType", "1");
        if (!TextUtils.isEmpty(JlApp.extraParam)) {
            headers.put("", JlApp.extraParam);
        }
        headers.put("", "2");
        // Whole seconds: 5500 ms since the epoch gives "5".
        timestamp = "" + (System.currentTimeMillis() / 1000);
        headers.put("time", timestamp);
        try {
            // If encryption throws, encryptedTimestamp keeps its earlier value and no encrypted
            // time is added.
            encryptedTimestamp = CipherHelper.Companion.encrypt(timestamp);
            if (!TextUtils.isEmpty(encryptedTimestamp)) {
                headers.put("", encryptedTimestamp);
            }
        } catch (Exception e) {
        }
        String appKey = SecureKeys.appKey;
        headers.add("", "960");
        headers.add("version", version);
        headers.add("pmodel", deviceModel);
        Set<Map.Entry<String, String>> entries = params.entrySet();
        // Caller params are added after the fixed fields, in the TreeMap's sorted key order.
        for (Map.Entry param : entries) {
            Object key = param.getKey();
            Object val = param.getValue();
            headers.put((String) key, (String) val);
        }
        Map<String, String> mapItself = headers.toMap();
        // Logs the plain values before encryption.
        ParamLogger.logParams(mapItself);
        try {
            Map<String, String> headerMap = headers.toMap();
            TreeMap<String, String> encryptedPayload = EncryptionUtil.encryptClient(headerMap, version, AppKeys.wxAppId);
            return encryptedPayload;
        } catch (Exception e) {
            return new TreeMap<>();
        }
    }

    public static void logThreadName() {
        if (debugEnabled) {
            Thread currentThread = Thread.currentThread();
            String name = currentThread.getName();
        }
    }
}
