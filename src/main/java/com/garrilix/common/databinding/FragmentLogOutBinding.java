/*
 * Declares the data-binding base for the deletion page. It keeps final references to the views
 * that have ids, plus the view-model and click-proxy variables. The concrete subclass stores those
 * variables and rebinds them.
 */
package com.garrilix.common.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.garrilix.common.destroy.LogOutViewModel;
import com.garrilix.common.destroy.ProxyClick;
import com.garrilix.common.webview.JLWebView;
import com.hjq.bar.TitleBar;

/** Binding for fragment_log_out: status-bar spacer, title bar, the notice page and the bound deletion button. */
public abstract class FragmentLogOutBinding extends ViewDataBinding {

  public final FrameLayout flStatusBar;
  public final TitleBar titleBar;
  public final JLWebView webView;

  /**
   * These are written only through the abstract setters, so the getters return whatever was last
   * set, or null before that.
   */
  protected LogOutViewModel mViewModel;
  protected ProxyClick mProxy;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its slots for observed local fields from
   * it.
   */
  protected FragmentLogOutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flStatusBar, TitleBar titleBar, JLWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flStatusBar = flStatusBar;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  public LogOutViewModel getViewModel() {
    return mViewModel;
  }

  public ProxyClick getProxy() {
    return mProxy;
  }

  /**
   * Implementations must store the value in mViewModel and schedule a rebind so the button state
   * follows it.
   */
  public abstract void setViewModel(LogOutViewModel viewModel);

  public abstract void setProxy(ProxyClick proxy);
}
