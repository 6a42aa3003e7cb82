package com.garrilix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.core.PageViewModel;

/** The views and variables of layout_default_page, the page shown when a web page fails to load. */
public abstract class LayoutDefaultPageBinding extends ViewDataBinding {

  @NonNull
  public final TextView errorView;

  public String errorText;

  public PageViewModel viewModel;

  protected LayoutDefaultPageBinding(Object _bindingComponent, View _root, TextView errorView) {
    super(_bindingComponent, _root, 0);
    this.errorView = errorView;
  }

  public abstract void setErrorText(@Nullable String errorText);

  public abstract void setViewModel(@Nullable PageViewModel viewModel);
}
