/*
 * Holds the anti-addiction dialog's three text views, each assigned once in the constructor, and
 * leaves storing the click proxy to the subclass.
 */
package com.home.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.core.ClickProxy;

/** Binding for dialog_prevent_addiction: title, tip text and the confirm button bound to click. */
public abstract class DialogPreventAddictionBinding extends ViewDataBinding {

  public final TextView tvConfirm;
  public final TextView tvContent;
  public final TextView tvTitle;

  protected DialogPreventAddictionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvConfirm, TextView tvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  /**
   * PreventAddictionDialog.onCreate calls this with a ClickProxy of itself.
   */
  public abstract void setClick(ClickProxy click);
}
