/*
 * Declares the binding for the web page layout: final fields hold its views and two included
 * layout bindings, and three mutable fields hold the variables errorText, viewModel and
 * useTransparentBackground. ActivityWebGmBindingImpl fills the fields and implements the abstract
 * setters. The static inflate and bind methods build an instance through the data binding library
 * with its default component.
 */
package com.daltalin.gm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.common.databinding.LayoutBaseTitlebarBinding;
import com.garrilix.common.databinding.LayoutDefaultPageBinding;
import com.garrilix.common.webview.JLWebView;
import com.daltalin.gm.R;

import app.core.PageViewModel;

public abstract class ActivityWebGmBinding extends ViewDataBinding {

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Binding of the included default page, which the subclass shows only for the
   * disconnected-network error.
   */
  @NonNull
  public final LayoutDefaultPageBinding defaultPage;

  /**
   * Binding of the included title bar, which receives useTransparentBackground from this binding.
   */
  @NonNull
  public final LayoutBaseTitlebarBinding titleBar;

  @NonNull
  public final JLWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Written through setErrorText, which also sets its dirty bit and requests a rebind.
   */
  public String errorText;

  public PageViewModel viewModel;

  public Boolean useTransparentBackground;

  public ActivityWebGmBinding(Object _bindingComponent, View _root,
      ImageView coverImage, FrameLayout adContainer, FrameLayout contentFrame,
      LayoutDefaultPageBinding defaultPage, LayoutBaseTitlebarBinding titleBar, JLWebView webView,
      ProgressBar progressBar, RelativeLayout rootContainer) {
    // The 2 is the count of observed local fields: the title bar and default page bindings handled
    // in the subclass's onFieldChange.
    super(_bindingComponent, _root, 2);
    this.coverImage = coverImage;
    this.adContainer = adContainer;
    this.contentFrame = contentFrame;
    this.defaultPage = defaultPage;
    this.titleBar = titleBar;
    this.webView = webView;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
  }

  public abstract void setErrorText(@Nullable String errorText);

  public abstract void setViewModel(@Nullable PageViewModel viewModel);

  public abstract void setUseTransparentBackground(@Nullable Boolean useTransparentBackground);

  @NonNull
  public static ActivityWebGmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityWebGmBinding>inflateInternal(inflater, R.layout.activity_web_gm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static ActivityWebGmBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityWebGmBinding>inflateInternal(inflater, R.layout.activity_web_gm, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the app's mapper rejects a root whose tag is not
   * "layout/activity_web_gm_0".
   */
  public static ActivityWebGmBinding bind(@NonNull View view) {
    return (ActivityWebGmBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_web_gm);
  }
}
