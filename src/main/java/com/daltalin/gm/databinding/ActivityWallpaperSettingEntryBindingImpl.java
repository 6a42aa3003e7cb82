/*
 * Binds the wallpaper-setting entry layout, which has no variables and no observed fields, so the
 * binding only tracks whether a rebind is pending.
 */
package com.daltalin.gm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.daltalin.gm.R;

public class ActivityWallpaperSettingEntryBindingImpl extends ActivityWallpaperSettingEntryBinding {

  /**
   * Maps the four views with ids to slots 1 to 4 of the five-slot array from mapBindings; slot 0
   * holds the root ConstraintLayout.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.background_image_view, 1);
    viewIdMap.put(R.id.setting_wallpaper_button, 2);
    viewIdMap.put(R.id.finger_effect_lottie_view, 3);
    viewIdMap.put(R.id.toolbar, 4);
  }

  public ActivityWallpaperSettingEntryBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
  }
  /**
   * Passes 0 observed fields to the base class, clears the root's tag once the views are mapped,
   * then asks for a first rebind.
   */
  private ActivityWallpaperSettingEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets flag 1 so hasPendingBindings reports true until executeBindings, which binds nothing and
   * only clears the flags.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  /**
   * No observable fields are registered, so no change ever marks this binding dirty.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
