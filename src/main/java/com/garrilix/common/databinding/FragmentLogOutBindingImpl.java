/*
 * Binds the deletion page through a dirty-flag bitmask. Setters OR in a bit and request a rebind,
 * and executeBindings applies only the marked parts. Bit 1 covers the view model and its
 * pageFinished value, and bit 2 marks the proxy. Bit 4 is set only by invalidateAll and attaches
 * the click listener. The listener reads mProxy at tap time, so a later setProxy takes effect
 * without rebinding the listener.
 */
package com.garrilix.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.common.R;
import com.garrilix.common.destroy.LogOutViewModel;
import com.garrilix.common.destroy.ProxyClick;
import com.garrilix.common.webview.JLWebView;
import com.hjq.bar.TitleBar;

public class FragmentLogOutBindingImpl extends FragmentLogOutBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These entries map the id-only views to slots 2–4 of the bindings array. Slot 0 is the root
    // and slot 1 the bound button, which mapBindings finds by tag.
    sViewsWithIds.put(R.id.flStatusBar, 2);
    sViewsWithIds.put(R.id.titleBar, 3);
    sViewsWithIds.put(R.id.webView, 4);
  }

  /** The deletion button: enabled once the notice page has loaded (viewModel.pageFinished); a tap goes to proxy.logOut. */
  private final TextView mboundView1;
  /**
   * If no proxy is set when the button is tapped, the tap does nothing.
   */
  private final View.OnClickListener logOutListener = v -> {
    ProxyClick proxy = mProxy;
    if (proxy != null) proxy.logOut();
  };
  private long mDirtyFlags = -1;

  public FragmentLogOutBindingImpl(View root, DataBindingComponent bindingComponent) {
    // Five slots: the root, the button and the three id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentLogOutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (FrameLayout) bindings[2], (TitleBar) bindings[3], (JLWebView) bindings[4]);
    ((View) bindings[0]).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(LogOutViewModel viewModel) {
    mViewModel = viewModel;
    if (viewModel != null && getLifecycleOwner() != null) {
      // Observing needs a lifecycle owner, so setLifecycleOwner must come before setViewModel, or
      // later pageFinished changes are not seen.
      viewModel.getPageFinished().observe(getLifecycleOwner(), finished -> {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        requestRebind();
      });
    }
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setProxy(ProxyClick proxy) {
    mProxy = proxy;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so only the typed setters bind variables here.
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
      // 0x7 marks all three bits, including bit 4, the only route to attaching the listener.
      mDirtyFlags = 0x7L;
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
      // The flags are copied and cleared under the lock, so a setter that runs during the pass
      // schedules a fresh rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      LogOutViewModel viewModel = mViewModel;
      // safeUnbox turns a null pageFinished into false, so the button stays disabled until the
      // page reports it has loaded.
      mboundView1.setEnabled(viewModel != null && safeUnbox(viewModel.getPageFinished().getValue()));
    }
    if ((dirtyFlags & 0x4L) != 0) mboundView1.setOnClickListener(logOutListener);
  }
}
