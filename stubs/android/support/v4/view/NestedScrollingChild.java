/*
 * Stand-in for the Android support library (com.android.support, not served; SmartRefreshLayout 2.x is
 * built against it): only the members SmartRefreshLayout calls, handed on to the AndroidX class of the same job.
 */
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
