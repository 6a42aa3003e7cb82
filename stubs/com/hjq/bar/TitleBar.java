/*
 * Stand-in for TitleBar (com.hjq.bar, JitPack only): only the members the app calls.
 * A bar with a back button on the left and a title in the middle; taps go to its OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftView = new TextView(context);
        // The back button here is a "<" text rather than the library's arrow icon, and the bar has
        // no right-side view.
        leftView.setText("<");
        leftView.setTextSize(18);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick(this);
        });
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick(this);
        });
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }
}
