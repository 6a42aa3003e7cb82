/*
 * Stand-in for StateLayout (com.drake.statelayout, JitPack only): a frame that shows either its
 * content children or an empty-state view. Only the members the app calls.
 */
package com.drake.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateLayout extends FrameLayout {
    public static final int CONTENT = 0;
    public static final int EMPTY = 1;

    private int status = CONTENT;
    private TextView emptyView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStatus() {
        return status;
    }

    /**
     * The empty view here is a centred "Empty" TextView, added on first use, unlike the library,
     * which shows its configured empty layout.
     */
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setText("Empty");
            emptyView.setGravity(Gravity.CENTER);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(EMPTY);
    }

    public void showContent() {
        show(CONTENT);
    }

    private void show(int newStatus) {
        status = newStatus;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isEmptyView = child == emptyView;
            child.setVisibility(isEmptyView == (newStatus == EMPTY) ? VISIBLE : GONE);
        }
    }
}
