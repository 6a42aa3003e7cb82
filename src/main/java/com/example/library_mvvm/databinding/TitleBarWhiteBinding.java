/*
 * Data-binding holder for the title_bar_white layout, exposing its one TitleBar view as a final
 * field. Both inflate overloads and bind go through ViewDataBinding with the default
 * DataBindingComponent and cast the result to this type. The concrete subclass supplies the
 * binding behaviour.
 */
package com.example.library_mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.library_mvvm.R;
import com.hjq.bar.TitleBar;

public abstract class TitleBarWhiteBinding extends ViewDataBinding {

  public final TitleBar titleBar;

  public TitleBarWhiteBinding(Object _bindingComponent, View _root, TitleBar titleBar) {
    // Zero is passed as the count of observable local fields, so this binding tracks no field
    // changes.
    super(_bindingComponent, _root, 0);
    this.titleBar = titleBar;
  }

  @NonNull
  public static TitleBarWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return (TitleBarWhiteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.title_bar_white, root, attachToRoot, component);
  }

  @NonNull
  public static TitleBarWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // With a null parent and attachToRoot false, the returned root view is not attached to any
    // view group, and the caller must add it.
    return (TitleBarWhiteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.title_bar_white, null, false, component);
  }

  public static TitleBarWhiteBinding bind(@NonNull View view) {
    return (TitleBarWhiteBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.title_bar_white);
  }
}
