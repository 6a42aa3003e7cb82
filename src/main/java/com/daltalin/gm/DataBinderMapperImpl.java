/*
 * Turns a layout resource id and its inflated root view into the matching binding object for five
 * app layouts, and returns null for any other layout. getDataBinder first maps the resource id to
 * a local number through layoutIds, then checks the root view's tag against the expected tag
 * string before building the binding. getLayoutId goes the other way, from a tag to a resource id,
 * through LayoutIdMap. convertBrIdToString reads variable names from BindingBrNames, and
 * collectDependencies lists the mappers of library modules.
 */
package com.daltalin.gm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltalin.gm.databinding.ActivityWallpaperSettingEntryBindingImpl;
import com.daltalin.gm.databinding.ActivityWebGmBindingImpl;
import com.daltalin.gm.databinding.FragmentWithdrawalRecordBindingImpl;
import com.daltalin.gm.databinding.NotificationDialogNotificationTipBindingImpl;
import com.daltalin.gm.databinding.SplashViewLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

import app.core.BindingBrNames;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id to a local number from 1 to 5; SparseIntArray.get returns 0 for
   * an absent key, which the checks below treat as an unknown layout.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(R.layout.activity_wallpaper_setting_entry, 1);
    layoutIds.put(R.layout.activity_web_gm, 2);
    layoutIds.put(R.layout.fragment_withdrawal_record, 3);
    layoutIds.put(R.layout.notification_dialog_notification_tip, 4);
    layoutIds.put(R.layout.splash_view_layout, 5);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_web_gm gives 2, so the tag must be "layout/activity_web_gm_0" and
    // an ActivityWebGmBindingImpl is built; a tag ending in _1 throws IllegalArgumentException
    // instead.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A root with no tag cannot be matched to a layout variant, so it fails before the switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_wallpaper_setting_entry_0".equals(tag)) {
            return new ActivityWallpaperSettingEntryBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_wallpaper_setting_entry is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_web_gm_0".equals(tag)) {
            return new ActivityWebGmBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_web_gm is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_withdrawal_record_0".equals(tag)) {
            return new FragmentWithdrawalRecordBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_withdrawal_record is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/notification_dialog_notification_tip_0".equals(tag)) {
            return new NotificationDialogNotificationTipBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for notification_dialog_notification_tip is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/splash_view_layout_0".equals(tag)) {
            return new SplashViewLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for splash_view_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the layout.
    return null;
  }

  /**
   * For an array of root views it only checks that the first one has a tag when the layout is
   * known, and returns null in every case.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null tag or for one not in LayoutIdMap, so 0 means no known layout.
   */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the variable name for a binding id; the cast expects brNames to hold strings.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    String tmpVal = (String) BindingBrNames.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of six library modules whose layouts can also be bound; a new list is built
   * on each call.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.common.withdraw.DataBinderMapperImpl());
    result.add(new com.example.library_mvvm.DataBinderMapperImpl());
    result.add(new com.garrilix.common.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }
}
