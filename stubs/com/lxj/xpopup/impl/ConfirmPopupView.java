/*
 * Stand-in for XPopup (com.lxj.xpopup, JitPack only): only the members the app calls.
 * A centred confirm dialog over a given layout holding the views tv_title, tv_content, tv_cancel and tv_confirm.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final int layoutId;
    CharSequence title, content, cancelText, confirmText;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    boolean isHideCancel;

    public ConfirmPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public void setTexts(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText, boolean isHideCancel) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected int getImplLayoutId() {
        // A layout id of 0 is inflated as given in this stub, whereas XPopup falls back to its own
        // built-in confirm layout.
        return layoutId;
    }

    @Override
    protected void onCreate() {
        TextView titleView = find("tv_title"), contentText = find("tv_content"), cancel = find("tv_cancel"), confirm = find("tv_confirm");
        // An empty title or content leaves the layout's own text showing in this stub, whereas
        // XPopup hides that view.
        setText(titleView, title);
        setText(contentText, content);
        setText(cancel, cancelText);
        setText(confirm, confirmText);
        if (cancel != null) {
            cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
            cancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
        }
        if (confirm != null) confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });
    }

    private TextView find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : contentView.findViewById(id);
    }

    /** An empty text keeps what the layout shows. */
    private static void setText(TextView view, CharSequence text) {
        if (view != null && !TextUtils.isEmpty(text)) view.setText(text);
    }
}
