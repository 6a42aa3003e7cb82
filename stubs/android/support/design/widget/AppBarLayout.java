/*
 * Stand-in for the Android support library (com.android.support, not served; SmartRefreshLayout 2.x is
 * built against it): only the members SmartRefreshLayout calls.
 */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;


/** Only looked for (instanceof) by SmartRefreshLayout; the app has no support-library app bar. */
public abstract class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
