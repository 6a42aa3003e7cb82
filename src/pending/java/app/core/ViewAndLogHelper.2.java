// Piece of app/core/ViewAndLogHelper.java: the helpers that use ad and analytics SDK classes; each goes back
// into ViewAndLogHelper once those compile. Their imports: com.byazt.jk.ck, com.byazt.ko.ek, com.byazt.ub.up, com.byazt.yb.tc, com.kwad.sdk.core.d.c, com.kwad.sdk.i_2, com.sigmob.sdk.mraid2.d, com.smartdigimkt.r4.h, com.umeng.commonsdk.debug.UMLogUtils, org.json.JSONObject.
    public static void logWithNumber(String prefix, int value, String tag) {
        // The number is appended in decimal, so "count=" and 3 give "count=3"; a null prefix
        // throws NullPointerException in the StringBuilder constructor.
        c.d(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static int applyColorAndDp(String colorStr, GradientDrawable drawable, Context context, float dp) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and then
        // the dp value is never computed; the color is set first, so a bad color string stops the
        // call before the conversion runs.
        drawable.setColor(Color.parseColor(colorStr));
        return up.s(context, dp);
    }

    /**
     * The builder is changed in place, so the caller's builder keeps the appended value after the
     * call.
     */
    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        c.d(tag, builder.toString());
    }

    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    public static boolean typeEquals(ek config, String expectedType) {
        // TextUtils.equals is null-safe and counts two nulls as equal, so a null type matches a
        // null expectedType.
        return TextUtils.equals(config.n().getType(), expectedType);
    }

    public static void logError(Throwable e, StringBuilder builder, String tag) {
        // A throwable without a message appends the text "null".
        builder.append(e.getMessage());
        ck.tc(tag, builder.toString());
    }

    public static void logHex(int value, StringBuilder builder, String tag) {
        // Integer.toHexString gives lowercase digits with no prefix and reads the int as unsigned:
        // 255 gives "ff", -1 gives "ffffffff".
        builder.append(Integer.toHexString(value));
        c.d(tag, builder.toString());
    }

    public static void sendFormattedJson(String prefix, JSONObject json, String suffix, d sender) {
        // Appending the JSONObject appends its compact toString() text between prefix and suffix.
        sender.a(new StringBuilder(prefix).append(json).append(suffix).toString());
    }

    public static tc buildTc(int key, Class value) {
        return tc.v().v(key).v(value);
    }

    public static void logConcat(String prefix, String suffix, String tag) {
        c.d(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    public static SparseArray buildSparseArray(int key, Class value) {
        return tc.v().v(key).v(value).tc();
    }

    public static String appendSdkInfo(StringBuilder builder, String value) {
        // The EU() result goes after whatever the builder already holds and ahead of value.
        builder.append(i_2.EU());
        builder.append(value);
        return builder.toString();
    }

    public static String appendDpValue(Context context, float value, StringBuilder builder, String suffix) {
        builder.append(h.b(context, value));
        builder.append(suffix);
        return builder.toString();
    }
