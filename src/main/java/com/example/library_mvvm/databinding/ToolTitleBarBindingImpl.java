/*
 * Concrete binding for the tool title bar, which has no bound variables. Only dirtyFlags changes:
 * invalidateAll sets it to 1 and then requests a rebind, and executeBindings resets it to 0.
 * hasPendingBindings therefore reports true from invalidateAll until the next executeBindings.
 */
package com.example.library_mvvm.databinding;

import android.view.View;

import com.hjq.bar.TitleBar;

public class ToolTitleBarBindingImpl extends ToolTitleBarBinding {

  public long dirtyFlags;

  public ToolTitleBarBindingImpl(Object _bindingComponent, View _root, TitleBar titleBar) {
    super(_bindingComponent, _root, titleBar);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Any variable id is reported as accepted, but the value is ignored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
