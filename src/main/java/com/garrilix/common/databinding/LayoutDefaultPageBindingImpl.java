/*
 * Shows errorText in errorView. Only setErrorText marks a dirty bit; setViewModel just stores the
 * model, which nothing in executeBindings reads.
 */
package com.garrilix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.core.PageViewModel;

/** Binds layout_default_page: the error text of the failed load is shown on the page. */
public class LayoutDefaultPageBindingImpl extends LayoutDefaultPageBinding {

  private long mDirtyFlags = -1;

  public LayoutDefaultPageBindingImpl(View root, DataBindingComponent bindingComponent) {
    // There are no id-only views, so the map is null. The two slots are the root and the error
    // view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private LayoutDefaultPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[1]);
    root.setTag(null);
    errorView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setErrorText(String errorText) {
    this.errorText = errorText;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setViewModel(PageViewModel viewModel) {
    // Stores the model without marking a flag or requesting a rebind, so setting it alone changes
    // nothing on screen.
    this.viewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable id 5 is the error text and 1 the view model; any other id returns false. A value of
    // the wrong type throws ClassCastException.
    if (variableId == 5) {
      setErrorText((String) variable);
    } else if (variableId == 1) {
      setViewModel((PageViewModel) variable);
    } else {
      return false;
    }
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
      // Any nonzero flag forces a pass, and the pass ignores which bits are set.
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // A null errorText leaves the view empty, since TextView shows null text as empty.
    errorView.setText(errorText);
  }
}
