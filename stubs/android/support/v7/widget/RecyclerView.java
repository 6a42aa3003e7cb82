/*
 * Stand-in for the Android support library (com.android.support, not served; SmartRefreshLayout 2.x is
 * built against it): only the members SmartRefreshLayout calls, handed on to the AndroidX class of the same job.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
