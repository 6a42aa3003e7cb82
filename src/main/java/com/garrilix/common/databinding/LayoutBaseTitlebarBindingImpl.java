/*
 * Recomputes the root's background color on every rebind from useTransparentBackground and the
 * current layout type. The setters and invalidateAll only mark flags and request that rebind.
 */
package com.garrilix.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.common.R;
import com.garrilix.common.app.AppKT;

/** Binds layout_base_titlebar: the bar is transparent over the page, else the current layout style's accent. */
public class LayoutBaseTitlebarBindingImpl extends LayoutBaseTitlebarBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The title view takes slot 1 and the root slot 0, hence the two slots passed to mapBindings.
    sViewsWithIds.put(R.id.title_view, 1);
  }

  private long mDirtyFlags = -1;

  public LayoutBaseTitlebarBindingImpl(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private LayoutBaseTitlebarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setUseTransparentBackground(Boolean useTransparentBackground) {
    this.useTransparentBackground = useTransparentBackground;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only variable id 7 is accepted; any other id returns false. A non-Boolean value throws
    // ClassCastException at the cast.
    if (variableId != 7) return false;
    setUseTransparentBackground((Boolean) variable);
    return true;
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
      // 0x2 is a bit no setter uses; any nonzero value is enough to force the next pass.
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
    // The flags are cleared without being read because the pass recomputes its one color
    // regardless.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Example: null unboxes to false, so the default layout gives colorToolSecondAccent and any
    // other gives colorSecondaryAccent. The layout is read at bind time, so a later layout change
    // shows only after a rebind.
    int color = safeUnbox(useTransparentBackground) ? R.color.transparent
        : AppKT.Companion.isDefaultLayout() ? R.color.colorToolSecondAccent : R.color.colorSecondaryAccent;
    // The color id is resolved through the root view's context.
    getRoot().setBackgroundColor(getColorFromResource(getRoot(), color));
  }
}
