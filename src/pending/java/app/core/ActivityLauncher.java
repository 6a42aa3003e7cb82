/*
 * Starts activities from a context, an activity, a platform fragment or a support fragment by
 * wrapping each host in an ActivityStarter and passing it to two core methods. When a start
 * throws, these core methods look for a fallback intent nested inside the failed one and try that
 * intent next. They repeat this down the chain until a start succeeds or no nested intent remains,
 * and they report the result as a boolean. wrapIntent and unwrapIntent build and walk that chain,
 * and getSubIntent reads one link, through PlatformCompat on newer SDKs.
 */
package app.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public abstract class ActivityLauncher {
    public static boolean startActivity(@NonNull Context context, Intent intent2) {
        return startActivity(new ContextStarter(context), intent2);
    }

    public static boolean startActivityForResult(@NonNull Activity activity, @NonNull Intent intent2, int requestCode) {
        return startActivityForResult(new ActivityHostStarter(activity), intent2, requestCode);
    }

    public static boolean startActivity(@NonNull Activity activity, Intent intent2) {
        return startActivity(new ActivityHostStarter(activity), intent2);
    }

    public static boolean startActivityForResult(@NonNull Fragment fragment, @NonNull Intent intent2, int requestCode) {
        return startActivityForResult(new FragmentStarter(fragment), intent2, requestCode);
    }

    public static boolean startActivity(@NonNull Fragment fragment, Intent intent2) {
        return startActivity(new FragmentStarter(fragment), intent2);
    }

    public static boolean startActivityForResult(@NonNull androidx.fragment.app.Fragment compatFragment, @NonNull Intent intent2, int requestCode) {
        return startActivityForResult(new SupportFragmentStarter(compatFragment), intent2, requestCode);
    }

    public static boolean startActivity(@NonNull androidx.fragment.app.Fragment compatFragment, Intent intent2) {
        return startActivity(new SupportFragmentStarter(compatFragment), intent2);
    }

    /**
     * Returns true on the first start that does not throw. For example, if A wraps B and B wraps
     * C, failures on A and B lead to starting C with the same requestCode.
     */
    public static boolean startActivityForResult(@NonNull ActivityStarter launcher, @NonNull Intent intent2, int requestCode) {
        try {
            launcher.startActivityForResult(intent2, requestCode);
            return true;
        } catch (Exception e) {
            // Fall back to the intent nested inside this one, if any.
            Intent nextIntent = getSubIntent(intent2);
            if (nextIntent == null) {
                return false;
            }
            return startActivityForResult(launcher, nextIntent, requestCode);
        }
    }

    /**
     * This works the same as startActivityForResult but without a request code; any Exception, not
     * only a missing activity, triggers the fallback.
     */
    public static boolean startActivity(@NonNull ActivityStarter launcher, @NonNull Intent intent2) {
        try {
            launcher.startActivity(intent2);
            return true;
        } catch (Exception e) {
            Intent nextIntent = getSubIntent(intent2);
            if (nextIntent == null) {
                return false;
            }
            return startActivity(launcher, nextIntent);
        }
    }

    /**
     * Reads only the directly nested intent; on older SDKs it is the sub_intent_key parcelable
     * extra, and null when that extra is absent.
     */
    public static Intent getSubIntent(Intent intent2) {
        if (StatusBarUtils.isModernSdk()) {
            return (Intent) PlatformCompat.getSubIntent(intent2);
        }
        return (Intent) intent2.getParcelableExtra("sub_intent_key");
    }

    /**
     * Follows nested intents recursively to the innermost one; an intent with no nested intent is
     * returned as is.
     */
    public static Intent unwrapIntent(Intent intent2) {
        Intent subIntent = getSubIntent(intent2);
        return subIntent == null ? intent2 : unwrapIntent(subIntent);
    }

    /**
     * Adds subIntent at the end of the chain, not the front: if main already holds A and A holds
     * B, subIntent is stored in B. A null main returns subIntent, and a null subIntent returns
     * main unchanged.
     */
    public static Intent wrapIntent(Intent mainIntent, Intent subIntent) {
        if (mainIntent == null && subIntent != null) {
            return subIntent;
        }
        if (subIntent == null) {
            return mainIntent;
        }
        Intent prevSubIntent = getSubIntent(mainIntent);
        (prevSubIntent != null ? unwrapIntent(prevSubIntent) : mainIntent).putExtra("sub_intent_key", subIntent);
        return mainIntent;
    }
}
