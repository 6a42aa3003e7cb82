/*
 * Maps each expected root-view tag back to its layout resource id, mirroring the tag checks in
 * DataBinderMapperImpl.getDataBinder.
 */
package com.daltalin.gm;

import java.util.HashMap;

public abstract class LayoutIdMap {

  /**
   * Read by DataBinderMapperImpl.getLayoutId, which turns a missing key into 0.
   */
  public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(5);

  static {
    tagToLayoutId.put("layout/activity_wallpaper_setting_entry_0", R.layout.activity_wallpaper_setting_entry);
    tagToLayoutId.put("layout/activity_web_gm_0", R.layout.activity_web_gm);
    tagToLayoutId.put("layout/fragment_withdrawal_record_0", R.layout.fragment_withdrawal_record);
    tagToLayoutId.put("layout/notification_dialog_notification_tip_0", R.layout.notification_dialog_notification_tip);
    tagToLayoutId.put("layout/splash_view_layout_0", R.layout.splash_view_layout);
  }
}
