package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byazt.jk.ck;
import com.byazt.ko.ek;
import com.byazt.ub.up;
import com.byazt.yb.tc;
import com.kwad.sdk.core.d.c;
import com.kwad.sdk.i_2;
import com.sigmob.sdk.mraid2.d;
import com.smartdigimkt.r4.h;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Static helpers that build views, strings and sparse arrays in one call. Several end by logging
 * or sending through other classes.
 */
public abstract class ViewAndLogHelper {
    // Throws when the value is not null
    public static void checkNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void logWithNumber(String prefix, int value, String tag) {
        c.d(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static SparseArray buildSparseArray(int key, Class value) {
        return tc.v().v(key).v(value).tc();
    }

    /**
     * v1 is stored under k1 and v2 under k2. If k1 equals k2, v2 wins.
     */
    public static void putTwoEntries(int v1, SparseArray target, int k1, int v2, int k2) {
        target.put(k1, v1);
        target.put(k2, v2);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static String concatWithFile(String prefix, File file, String suffix) {
        return new StringBuilder(prefix).append(file).append(suffix).toString();
    }

    public static String appendSdkInfo(StringBuilder builder, String value) {
        builder.append(i_2.EU());
        builder.append(value);
        return builder.toString();
    }

    /**
     * Each create helper sets only the id. Layout params are left to the caller.
     */
    public static RelativeLayout createRelativeLayout(Context context, int id) {
        RelativeLayout container = new RelativeLayout(context);
        container.setId(id);
        return container;
    }

    public static LinearLayout createLinearLayout(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(id);
        return layout;
    }

    public static String appendDpValue(Context context, float value, StringBuilder builder, String suffix) {
        builder.append(h.b(context, value));
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Sets the view's id as a side effect and returns params of the given size. The params are not
     * attached to the view.
     */
    public static LinearLayout.LayoutParams createLayoutParams(TextView view, int id, int width, int height) {
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * The drawable's color is set, but the return value is up.s for dp and does not depend on the
     * color. Color.parseColor throws IllegalArgumentException for an unknown color string.
     */
    public static int applyColorAndDp(String colorStr, GradientDrawable drawable, Context context, float dp) {
        drawable.setColor(Color.parseColor(colorStr));
        return up.s(context, dp);
    }

    public static void appendCharRange(char[] source, int start, int end, StringBuilder builder) {
        // end is exclusive, so source "hello" with 1 and 3 appends "el". A start past end makes
        // copyOfRange throw.
        builder.append(String.valueOf(Arrays.copyOfRange(source, start, end)));
    }

    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        c.d(tag, builder.toString());
    }

    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    public static boolean typeEquals(ek config, String expectedType) {
        return TextUtils.equals(config.n().getType(), expectedType);
    }

    /**
     * A null message is appended as "null". The caller's builder keeps the appended text.
     */
    public static void logError(Throwable e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        ck.tc(tag, builder.toString());
    }

    public static String appendExceptionMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static void logHex(int value, StringBuilder builder, String tag) {
        // Gives lowercase two's-complement hex, so 255 becomes "ff" and -1 becomes "ffffffff".
        builder.append(Integer.toHexString(value));
        c.d(tag, builder.toString());
    }

    /**
     * Uses the runtime class, so an Integer gives "java.lang.Integer" followed by the suffix.
     */
    public static String classNameOf(Number number, String suffix) {
        return number.getClass().getName().concat(suffix);
    }

    public static String appendNextId(AtomicInteger counter, StringBuilder builder) {
        // The counter is incremented before appending, so a counter at 0 appends 1.
        builder.append(counter.incrementAndGet());
        return builder.toString();
    }

    public static void sendFormattedJson(String prefix, JSONObject json, String suffix, d sender) {
        // The JSONObject is appended through its toString, as compact JSON.
        sender.a(new StringBuilder(prefix).append(json).append(suffix).toString());
    }

    public static tc buildTc(int key, Class value) {
        return tc.v().v(key).v(value);
    }

    public static String replaceWithAppended(StringBuilder builder, int value, String mid, String target, String regex) {
        // The whole builder becomes the replacement, including any earlier text. With 3 and "px",
        // every match becomes "3px". '$' or '\' in it are treated specially by replaceAll.
        builder.append(value);
        builder.append(mid);
        return target.replaceAll(regex, builder.toString());
    }

    public static TextView createTextView(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }

    public static String concatWithLong(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static ImageView createImageView(Context context, int id) {
        ImageView view = new ImageView(context);
        view.setId(id);
        return view;
    }

    public static void putMixed(int key1, SparseArray target, int key2, int value1, String value2) {
        // key1 is stored under key key2, and value2 under key value1.
        target.put(key2, key1);
        target.put(value1, value2);
    }

    public static void logConcat(String prefix, String suffix, String tag) {
        c.d(tag, new StringBuilder(prefix).append(suffix).toString());
    }
}
