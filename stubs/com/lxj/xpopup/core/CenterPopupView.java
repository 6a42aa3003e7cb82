/*
 * Stand-in for XPopup (com.lxj.xpopup, JitPack only): only the members the app calls.
 * A popup whose layout sits in the middle of the screen, as wide as the layout asks.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class CenterPopupView extends BasePopupView {
    /** The inflated layout of getImplLayoutId(). */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected void addContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        // The layout's own size and margins, unless the popup gives its size.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if (getPopupWidth() > 0) params.width = getPopupWidth();
        else if (getMaxWidth() > 0 && params.width < 0) params.width = Math.min(getMaxWidth(), getResources().getDisplayMetrics().widthPixels);
        if (getPopupHeight() > 0) params.height = getPopupHeight();
        params.gravity = Gravity.CENTER;
        contentView.setClickable(true);
        addView(contentView, params);
    }
}
