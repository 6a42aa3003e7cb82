/*
 * The splash view's binding keeps one dirty bit under this object's lock. The constructor untags
 * the root, registers it and invalidates; the scheduled executeBindings zeroes the bit, after
 * which hasPendingBindings reports false.
 */
package com.daltalin.gm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The layout binds no variables: a bind only clears the dirty flag. */
public class SplashViewLayoutBindingImpl extends SplashViewLayoutBinding {

  public SplashViewLayoutBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // With no local fields there is nothing for onFieldChange to observe.
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // A single bit is enough because nothing is bound selectively.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id even though the value is not kept.
    return true;
  }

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
