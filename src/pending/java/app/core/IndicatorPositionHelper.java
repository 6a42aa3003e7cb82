/*
 * Forwards tab select and deselect events to the title views inside a CommonNavigator's container
 * and records each index's deselected state. On selection it also scrolls the navigator's
 * scrolling view toward the chosen tab's recorded bounds. The listener is cast to CommonNavigator
 * without a check, so it must be one. deselected must be assigned before either method is called.
 */
package app.core;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class IndicatorPositionHelper {
    public int count;
    public boolean stateFlag;
    public SparseArray positions;
    public int currentIndex;
    public int lastIndex;
    public SparseBooleanArray deselected;
    public NavigatorCallback listener;

    /**
     * Notifies the selected title view with the tab count, scrolls to the tab when allowed, and
     * records the index as not deselected.
     */
    public final void onSelected(int index) {
        NavigatorCallback callback = this.listener;
        if (callback != null) {
            int total = this.count;
            CommonNavigator navigator = (CommonNavigator) callback;
            ViewGroup container = navigator.ρ;
            if (container != null) {
                View childAt = container.getChildAt(index);
                // getChildAt returns null for an index outside the container, so the instanceof
                // check also skips missing children.
                if (childAt instanceof SelectableTitleView) {
                    ((SelectableTitleView) childAt).onSelected(index, total);
                }
                // Scrolling is skipped when either of the navigator's two boolean flags is set or
                // its scrolling view is null.
                if (!navigator.מ && !navigator.බ && navigator.ة != null) {
                    ArrayList list = navigator.ۺ;
                    if (list.size() > 0) {
                        // An index past the recorded bounds is clamped to the last entry; for
                        // example, index 7 with 5 entries uses entry 4.
                        TabBounds bounds = (TabBounds) list.get(Math.min(list.size() - 1, index));
                        if (navigator.ࠒ) {
                            // Scroll relative to the pivot point of the scroll view.
                            int left = bounds.left;
                            // Subtracts the scroll view's width, scaled by a navigator factor,
                            // from the point offsetDiv derives from the tab's right and left
                            // edges, then truncates the result to int.
                            float f = MathUtil.offsetDiv(bounds.right, left, 2, left) - navigator.ة.getWidth() * navigator.ଘ;
                            // A navigator flag chooses between a smooth scroll and an immediate
                            // jump, and every branch below makes the same choice.
                            if (navigator.պ) {
                                navigator.ة.smoothScrollTo((int) f, 0);
                            } else {
                                navigator.ة.scrollTo((int) f, 0);
                            }
                        } else {
                            // Only scroll when the selected tab is outside the visible range.
                            int scrollX = navigator.ة.getScrollX();
                            int left = bounds.left;
                            // A tab that starts left of the current scroll position is scrolled so
                            // that its left edge is at the start.
                            if (scrollX > left) {
                                if (navigator.պ) {
                                    navigator.ة.smoothScrollTo(left, 0);
                                } else {
                                    navigator.ة.scrollTo(left, 0);
                                }
                            } else {
                                // The visible right edge is the navigator's width plus the scroll
                                // offset. For example, width 400 and scroll 100 give 500, so a tab
                                // ending at 650 scrolls to 650 - 400 = 250, which brings its right
                                // edge to the end.
                                int visibleRight = navigator.getWidth() + navigator.ة.getScrollX();
                                int right = bounds.right;
                                if (visibleRight < right) {
                                    if (navigator.պ) {
                                        navigator.ة.smoothScrollTo(right - navigator.getWidth(), 0);
                                    } else {
                                        navigator.ة.scrollTo(right - navigator.getWidth(), 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Recorded even when there is no listener or container.
        this.deselected.put(index, false);
    }

    /**
     * Notifies the deselected title view the same way as onSelected, without scrolling.
     */
    public final void onDeselected(int index) {
        NavigatorCallback callback = this.listener;
        if (callback != null) {
            int total = this.count;
            ViewGroup container = ((CommonNavigator) callback).ρ;
            if (container != null) {
                View childAt = container.getChildAt(index);
                if (childAt instanceof SelectableTitleView) {
                    ((SelectableTitleView) childAt).onDeselected(index, total);
                }
            }
        }
        // Recorded even when there is no listener or container.
        this.deselected.put(index, true);
    }
}
