package com.daltalin.gm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base of splash_view_layout (a splash view; the databinding compiler's output is not in the
 * source): nothing names its views, so the base holds none.
 */
public abstract class SplashViewLayoutBinding extends ViewDataBinding {

  protected SplashViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
