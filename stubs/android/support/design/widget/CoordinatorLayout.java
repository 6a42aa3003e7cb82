/*
 * Stand-in for the Android support library (com.android.support, not served; SmartRefreshLayout 2.x is
 * built against it): only the members SmartRefreshLayout calls.
 */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/** Only looked for (instanceof) by SmartRefreshLayout; the app has no support-library coordinator layout. */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
