/*
 * Static helpers that create Android views with a given id, fill SparseArrays, and build strings
 * from prefixes, counters, files and exceptions; each method stands alone and keeps no state.
 */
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

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class ViewAndLogHelper {
    // Throws when the value is not null
    public static void checkNull(Object obj) {
        // A null argument passes silently; an object of any type triggers the exception.
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * v1 is stored under k1 and then v2 under k2, so with equal keys v2 wins.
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

    /**
     * The id goes on the view passed in; the returned params are new and not attached to it.
     */
    public static LinearLayout.LayoutParams createLayoutParams(TextView view, int id, int width, int height) {
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static void appendCharRange(char[] source, int start, int end, StringBuilder builder) {
        builder.append(String.valueOf(Arrays.copyOfRange(source, start, end)));
    }

    public static String appendExceptionMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static String classNameOf(Number number, String suffix) {
        // Integer 5 with suffix "!" gives "java.lang.Integer!"; the value itself is not included.
        return number.getClass().getName().concat(suffix);
    }

    public static String appendNextId(AtomicInteger counter, StringBuilder builder) {
        // The counter is incremented before appending: at 0 it appends 1.
        builder.append(counter.incrementAndGet());
        return builder.toString();
    }

    public static String replaceWithAppended(StringBuilder builder, int value, String mid, String target, String regex) {
        builder.append(value);
        builder.append(mid);
        // The built text is used as a replaceAll replacement, so a '$' or '\' in it is read as a
        // group reference or an escape.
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
        // key1 is stored as the value at key2, and value2 is stored at key value1.
        target.put(key2, key1);
        target.put(value1, value2);
    }

}
