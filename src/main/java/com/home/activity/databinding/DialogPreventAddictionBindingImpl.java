/*
 * Binds the anti-addiction dialog's views by slot and wires its confirm button to the ClickProxy's
 * owner. The confirm listener is installed once, on the first rebind after invalidateAll, and
 * reads click at tap time, so a later setClick takes effect without reinstalling it.
 */
package com.home.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.home.activity.R;

import app.core.ClickProxy;

public class DialogPreventAddictionBindingImpl extends DialogPreventAddictionBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_content, 3);
  }

  /** The click proxy whose owner's onClick runs on confirm; none makes the tap do nothing. */
  public ClickProxy click;
  private final View.OnClickListener confirmListener = v -> {
    ClickProxy clickProxy = click;
    if (clickProxy != null) clickProxy.owner.onClick.invoke();
  };
  private long mDirtyFlags = -1;

  public DialogPreventAddictionBindingImpl(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private DialogPreventAddictionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The super constructor takes views in confirm, content, title order, so slots 1, 3 and 2 are
    // passed in that order.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
    ((View) bindings[0]).setTag(null);
    tvConfirm.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setClick(ClickProxy click) {
    this.click = click;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only the 0x2 bit set by invalidateAll installs the listener; the 0x1 bit from setClick is
    // cleared unread. For example, the constructor then setClick leaves 0x3 and one listener is
    // set, while a later setClick leaves 0x1, which sets nothing.
    if ((dirtyFlags & 0x2L) != 0) tvConfirm.setOnClickListener(confirmListener);
  }
}
