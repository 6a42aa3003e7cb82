// Piece of app/core/CommonUtils.kt: top-level functions whose classes do not compile yet (other areas' missing
// classes, an Alipay internal with an obfuscated name). Each goes back into CommonUtils.kt once it does.
// Its imports: com.alipay.sdk.m.l.c (and CommonUtils.kt's own).
fun Context?.getCachedId(): String {
    // The lookup and fetch run under a lock on DeviceIdProvider's class, so concurrent callers
    // fetch at most once while the cache is empty; a null receiver fetches nothing and leaves the
    // cache empty.
    val cached = synchronized(DeviceIdProvider::class.java) {
        var current = DeviceIdProvider.cached
        if (current == null) {
            val context = this@getCachedId
            current = if (context != null) {
                DeviceIdProvider.fetch(context).also { DeviceIdProvider.cached = it }
            } else {
                null
            }
        }
        current
    }
    // A fixed fallback id is returned when nothing is cached or the cached id is empty.
    return if (cached != null && !StringChecks.isEmpty(cached.id)) cached.id else "ffffffffffffffffffffffff"
}

fun reportStat(context: Context, trimmed: String): Boolean {
    synchronized(lock) {
        formatLogTag("", "stat sub $trimmed")
        // The task variant, 3 or 4, follows the statTaskFlag config.
        val current = if (AdConfig2.get().statTaskFlag) {
            StatTask(3)
        } else {
            StatTask(4)
        }
        return try {
            // The string is recorded in StatStore only when execute returns non-null; a thrown
            // error is logged and reported as false.
            if (current.execute(null, context, trimmed) != null) {
                StatStore.record(context, trimmed)
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            logStackTrace(t)
            false
        }
    }
}

fun showRewardInterstitial(adAdapter: AdAdapter, activity: Activity, placementId: String, adPosition: String, listener: RewardAdSession) {
    adAdapter.showRewardInterstitialAd(activity, placementId, adPosition, null, listener, null)
}

// Reads the braced value of "externalSdkData" from a "key=value;..." string.
fun extractExternalSdkData(s: String): String? {
    var value: String? = null
    try {
        val parts = s.split(";")
        for (part in parts) {
            // The limit of 2 splits at the first '=' only, so "a=b=c" gives key "a" and value
            // "b=c"; later matching parts overwrite earlier ones.
            val pair = part.split("=", limit = 2)
            if (pair.size == 2) {
                val key = pair[0].trim { it <= ' ' }
                val raw = pair[1].trim { it <= ' ' }
                if (TextUtils.equals(key, "externalSdkData")) {
                    // The first and last characters are dropped, so "externalSdkData={x1}" yields
                    // "x1"; an empty value makes substring throw, which is logged, and the value
                    // found so far is returned.
                    value = raw.substring(1, raw.length - 1)
                }
            }
        }
    } catch (t: Throwable) {
        logStackTrace(t)
    }
    return value
}

fun createDefaultConfig(): DefaultConfig = DefaultConfig(0)

fun parseBracedMap(input: String): HashMap<String, String> {
    val segments = Pattern.compile(";").split(input)
    val result = HashMap<String, String>()
    for (segment in segments) {
        // A segment without "={" makes indexOf return -1 and substring throw, which escapes to the
        // caller.
        val key = segment.substring(0, segment.indexOf("={"))
        val delim = StringUtils2.delimiterIn(key, "={")
        val equalsIndex = segment.indexOf(delim)
        result[key] = segment.substring(equalsIndex + delim.length, segment.lastIndexOf("}"))
    }
    return result
}

fun PayContext.parseResultStatus(payAuthResult: String): HashMap<String, String> {
    val sdkResult = c.a(c.CANCELED.a)
    var keyValues = HashMap<String, String>()
    keyValues["resultStatus"] = Integer.toString(sdkResult.a)
    keyValues["memo"] = sdkResult.b
    keyValues["result"] = ""
    try {
        // On success the parsed map replaces the defaults entirely; on failure the defaults above
        // are returned and the error is reported.
        keyValues = parseBracedMap(payAuthResult)
    } catch (t: Throwable) {
        ErrorReporter.report(this, "", "FormatResultEx", t)
    }
    return keyValues
}

fun wrapAll(vararg pairs: ParamItem): ParamsHolder = ParamsHolder(pairs, 0)

fun extractGroup(input: String, pattern: String): String =
    try {
        val matcher = java.util.regex.Pattern.compile("" + pattern + "").matcher(input)
        if (matcher.find()) {
            // Group 2 of the first match is returned, and "?" is returned when nothing matches or
            // the pattern has fewer groups.
            matcher.group(2)
        } else "?"
    } catch (t: Throwable) {
        logStackTrace(t)
        "?"
    }

@Synchronized
fun cacheAndUpload(context: Context?, configSource: ConfigSource?, id: String?, data: String?) {
    val ctx = context ?: return
    val cfg = configSource ?: return
    if (id == null) return
    val configKey = cfg.resolveKey(id)
    synchronized(lock) {
        if (!TextUtils.isEmpty(configKey)) {
            StatStore.save(ctx, configKey, data)
        }
        // The upload thread starts even when the key is empty and nothing was saved.
        Thread(UploadTask(configKey, ctx)).start()
    }
}
