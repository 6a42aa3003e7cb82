/*
 * Groups independent static helpers for drawing, dp-to-pixel conversion, view-tree search, screen
 * and inset metrics, AES-CBC encryption, file reading and list extrapolation. Among these methods,
 * only getKeyboardHeight reads or writes a static field: keyboardHeight, which it keeps between
 * calls as a baseline inset. Every other method works only from its arguments and the platform, so
 * the methods can be called in any order.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

public abstract class CommonUtils2 {

    public static int cachedValue;
    /**
     * Holds the last gap measured while it was no larger than the navigation bar height;
     * getKeyboardHeight subtracts it from later, larger gaps.
     */
    public static int keyboardHeight;
    public static Method cachedMethod;

    @NonNull
    public static BitmapDrawable createDividerDrawable(@NonNull Resources resources, int width, int color) {

        // The bitmap is 20 px tall: rows 0 to 4 get the given color and rows 4 to 20 are drawn
        // with a fully transparent color, so only a thin top stripe is visible.
        Bitmap bitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, bitmap.getWidth(), 4f, paint);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 4, bitmap.getWidth(), 20, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        // Bottom gravity draws the bitmap at its own size, anchored to the bottom edge of larger
        // bounds instead of being stretched.
        bitmapDrawable.setGravity(Gravity.BOTTOM);
        return bitmapDrawable;
    }

    public static boolean isPointInRect(float x, float y, @NonNull Rect rect) {
        // All four edges are inclusive, so a point lying exactly on the right or bottom edge
        // counts as inside.
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final int dpToPxGlobal(int dp) {
        // Reads density from the system resources rather than from a Context, so it can be called
        // without one.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 收集显示的 EditText
     *
     * @param editTexts list to collect visible EditTexts into
     */
    public static void collectVisibleEditTexts(@NonNull ArrayList<EditText> editTexts, @NonNull ViewGroup root) {
        // Depth-first walk over the tree. A visible EditText is added, while a hidden EditText is
        // skipped. Only each view's own visibility is checked, so a visible EditText inside a
        // hidden container is still collected.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
                editTexts.add((EditText) v);
            } else if (v instanceof ViewGroup) {
                collectVisibleEditTexts(editTexts, (ViewGroup) v);
            }
        }
    }

    public static String parseQuotedValue(@NonNull String str) {
        // A limit of 2 splits only at the first '=', so "k=a=b" yields "a=b"; a string with no '='
        // returns null.
        String[] parts = str.split("=", 2);
        String value;
        if (parts.length > 1) {
            value = parts[1];
            // Every double quote is stripped, not only the outer pair; for example, name="abc"
            // becomes abc.
            if (value.contains("\"")) {
                value = value.replaceAll("\"", "");
            }
        } else {
            value = null;
        }
        return value;
    }

    public static boolean isLandscape(@NonNull Context context) {

        // Only an exact LANDSCAPE match returns true; portrait and undefined orientations both
        // give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(@NonNull Context context) {

        // Returns -1 when the window service is missing; otherwise the width comes from the
        // default display, not from the caller's window.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            return point.x;
        } else {
            return -1;
        }

    }

    public static int getStatusBarHeight() {

        Resources r = Resources.getSystem();
        // Looks up the platform's status_bar_height dimension by name in the system resources and
        // returns it in pixels.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return r.getDimensionPixelSize(id);
    }

    @SuppressLint({"ObsoleteSdkInt", "DiscouragedApi", "InternalInsetResource"})
    public static int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and in that case
        // the height stays 0.
        if (resourceId != 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static int getKeyboardHeight(@NonNull Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The gap between the decor view's bottom and the bottom of the visible frame covers
        // whatever overlaps the window bottom, such as the navigation bar or the keyboard.
        int diff = Math.abs(decorView.getBottom() - rect.bottom);

        // A gap larger than the navigation bar height counts as the keyboard being open, and the
        // stored baseline is subtracted from it: a baseline of 126 and a gap of 900 give 774. Any
        // smaller gap becomes the new baseline and returns 0. Until such a call has run, the
        // baseline is 0 and the full gap is returned.
        if (diff > getNavigationBarHeight()) {

            return diff - keyboardHeight;
        }
        keyboardHeight = diff;
        return 0;

    }

    @NonNull
    public static GradientDrawable createRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The corner radius is 15 raw pixels, not dp, so it looks smaller on dense screens.
        drawable.setCornerRadius(15f);
        return drawable;
    }

    @NonNull
    public static byte[] encryptAes(@NonNull final byte[] data, @NonNull final byte[] aesKey, @NonNull final byte[] iv) {
        Intrinsics.checkNotNull(data, "data");
        Intrinsics.checkNotNull(aesKey, "key");
        // Only 16-byte keys, that is AES-128, are accepted; any other length throws before any
        // cipher work starts.
        final int aesKeyLength = aesKey.length;
        if (aesKeyLength != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
            final Cipher encrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs a 16-byte IV. A wrong size makes init throw, and the error surfaces
            // wrapped as "encrypt fail!".
            encrypt.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey, new javax.crypto.spec.IvParameterSpec(iv));
            // With PKCS5 padding the output is rounded up to the next whole 16-byte block: 20
            // bytes of input give 32, and exactly 16 bytes also give 32.
            return encrypt.doFinal(data);
        } catch (final Exception e) {
            throw new RuntimeException("encrypt fail!", e);
        }
    }

    @NonNull
    public static byte[] decryptAes(@NonNull final byte[] data, @NonNull final byte[] aesKey, @NonNull final byte[] iv) {
        Intrinsics.checkNotNull(data, "data");
        Intrinsics.checkNotNull(aesKey, "key");
        final int aesKeyLength = aesKey.length;
        if (aesKeyLength != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }
        try {
            final SecretKeySpec sks = new SecretKeySpec(aesKey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, sks, new javax.crypto.spec.IvParameterSpec(iv));
            // Ciphertext whose length is not a multiple of 16, or whose padding does not check
            // out, throws here and is rethrown wrapped as "decrypt fail!".
            return cipher.doFinal(data);
        } catch (final Exception e) {
            throw new RuntimeException("decrypt fail!", e);
        }
    }

    @Nullable
    public static String readFileText(@NonNull String file, @NonNull String label) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            File file2 = new File(file, label);
            if (!file2.exists()) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file2), "UTF-8"));

            while (true) {
                String it = bufferedReader.readLine();
                if (it == null) break;
                // readLine strips the line terminators and nothing is put back between lines, so
                // "a\nb" comes back as "ab".
                sb.append(it);
            }
        } catch (IOException ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {

                }
            }
        }

        return sb.toString();
    }

    @NonNull
    public static String defaultText = "";

    public static int hashString(int initial, @NonNull String str) {
        return HashUtils.combine(str, initial, 31);
    }

    public static Intent createNotificationSettingsIntent(@NonNull Activity activity) {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        // Targets the per-app notification settings screen for this package. When
        // PermissionUtil.isIntentAvailable reports that nothing can handle it, the intent from
        // CapacityCalculator.getFallbackSettingsIntent is returned instead.
        return !PermissionUtil.isIntentAvailable(activity, intent) ? CapacityCalculator.getFallbackSettingsIntent(activity, null) : intent;
    }

    @NonNull
    public static ItemPosition interpolateItem(
            final int index,
            @NonNull List<ItemPosition> list) {

        // An index in range returns the stored item itself, so a caller that changes it also
        // changes the list.
        if (index >= 0 && index <= list.size() - 1)
            return list.get(index);

        ItemPosition next;
        ItemPosition prev;
        int position;

        final ItemPosition item = new ItemPosition();

        // A negative index extrapolates from list.get(0) using the index itself as the position,
        // so an empty list throws here. An index past the end uses StringUtils2.getFromEnd(list,
        // 1) with position index - size + 1; for example, size 5 and index 6 give 2.
        if (index < 0) {

            next = list.get(0);
            position = index;

            prev = next;

        } else { /* index > list.size() - 1 */

            position = index - list.size() + 1;

            next = (ItemPosition) StringUtils2.getFromEnd(list, 1);
            prev = next;

        }

        int startX = prev.start;
        int startY = prev.end;

        // Both start and end come from StringUtils2.extrapolate with the same first three
        // arguments and differ only in the last one: prev.start for start and prev.end for end.
        // The extra field is copied unchanged from the edge item.
        item.start = StringUtils2.extrapolate(startY, next.start, position, startX);
        item.extra = next.extra;
        item.end = StringUtils2.extrapolate(startY, next.start, position, startY);
        return item;
    }
}
