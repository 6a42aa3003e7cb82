/*
 * Declares the title-bar binding base with its title view and a nullable Boolean variable. The
 * subclass reads that variable to choose the bar's color.
 */
package com.garrilix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** The views and variable of layout_base_titlebar, the title bar the web pages include. */
public abstract class LayoutBaseTitlebarBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleView;

  /**
   * Null counts as false, since the implementation reads it through safeUnbox.
   */
  public Boolean useTransparentBackground;

  protected LayoutBaseTitlebarBinding(Object _bindingComponent, View _root, TextView titleView) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
  }

  public abstract void setUseTransparentBackground(@Nullable Boolean useTransparentBackground);
}
