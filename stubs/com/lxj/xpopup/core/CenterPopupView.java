/*
 * Stand-in for XPopup (com.lxj.xpopup, JitPack only): only the members the app calls.
 * A popup whose layout sits in the middle of the screen.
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
        int width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        if (getMaxWidth() > 0 && width == LayoutParams.WRAP_CONTENT) width = Math.min(getMaxWidth(), getResources().getDisplayMetrics().widthPixels);
        int height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(width, height, Gravity.CENTER);
        contentView.setClickable(true);
        addView(contentView, params);
    }
}
