/*
 * Stand-in for the Android support library (com.android.support, not served; SmartRefreshLayout 2.x is
 * built against it): only the members SmartRefreshLayout calls, handed on to the AndroidX class of the same job.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/** Only looked for (instanceof) by SmartRefreshLayout; the app has no support-library pager. */
public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
