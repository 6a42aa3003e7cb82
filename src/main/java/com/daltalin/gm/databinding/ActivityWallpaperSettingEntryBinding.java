package com.daltalin.gm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base of activity_wallpaper_setting_entry (the databinding compiler's output is not in the source): its
 * implementation hands on no views, so the base holds none.
 */
public abstract class ActivityWallpaperSettingEntryBinding extends ViewDataBinding {

  protected ActivityWallpaperSettingEntryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
