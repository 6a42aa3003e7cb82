/*
 * Data-binding holder for the tool_title_bar layout, exposing its one TitleBar view as a final
 * field. The two inflate overloads and bind all resolve that layout through ViewDataBinding with
 * the default DataBindingComponent and cast the result to this type. The concrete subclass
 * supplies the binding behaviour.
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

public abstract class ToolTitleBarBinding extends ViewDataBinding {

  public final TitleBar titleBar;

  public ToolTitleBarBinding(Object _bindingComponent, View _root, TitleBar titleBar) {
    // A local field count of zero means no observable fields are watched for changes.
    super(_bindingComponent, _root, 0);
    this.titleBar = titleBar;
  }

  @NonNull
  public static ToolTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return (ToolTitleBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tool_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Passing a null parent with attachToRoot false returns a detached root view that the caller
    // must add itself.
    return (ToolTitleBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tool_title_bar, null, false, component);
  }

  public static ToolTitleBarBinding bind(@NonNull View view) {
    return (ToolTitleBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool_title_bar);
  }
}
