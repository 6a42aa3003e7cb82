/*
 * Maps this module's two data-binding layouts to their binding classes and back. getDataBinder
 * checks the layout id and the root view's tag before it builds a binding, and getLayoutId turns a
 * tag back into a layout id.
 */
package com.example.library_mvvm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.library_mvvm.databinding.TitleBarWhiteBindingImpl;
import com.example.library_mvvm.databinding.ToolTitleBarBindingImpl;
import com.hjq.bar.TitleBar;

/**
 * Resolves this module's two title-bar layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout resource id to local key 1 or 2. SparseIntArray.get returns 0 for any other id,
   * and the > 0 check below turns that into null.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.title_bar_white, 1);
    layoutIds.put(R.layout.tool_title_bar, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root throws here; a tag from the wrong layout throws in the switch below.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Looked up once because both bindings take the title bar.
      TitleBar titleBar = view.findViewById(R.id.titleBar);
      switch (localizedLayoutId) {
        case 1:
          if ("layout/title_bar_white_0".equals(tag)) {
            return new TitleBarWhiteBindingImpl(component, view, titleBar);
          }
          throw new IllegalArgumentException("The tag for title_bar_white is invalid. Received: " + tag);
        case 2:
          if ("layout/tool_title_bar_0".equals(tag)) {
            return new ToolTitleBarBindingImpl(component, view, titleBar);
          }
          throw new IllegalArgumentException("The tag for tool_title_bar is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Always null, because neither layout is bound from multiple root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/title_bar_white_0".equals(tag)) return R.layout.title_bar_white;
    if ("layout/tool_title_bar_0".equals(tag)) return R.layout.tool_title_bar;
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
