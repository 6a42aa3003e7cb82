/*
 * Implements the web page binding: each setter stores a variable, sets its dirty bit and requests
 * a rebind, and executeBindings later pushes only the changed values into the views. Bits 0x4, 0x8
 * and 0x10 mark errorText, viewModel and useTransparentBackground, 0x1 and 0x2 mark changes in the
 * title bar and default page bindings, and 0x20 means everything. Background and progress
 * drawables also depend on AppKT.Companion.isDefaultLayout. The two included bindings are
 * invalidated, given the lifecycle owner and executed together with this one.
 */
package com.daltalin.gm.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.garrilix.common.R;
import com.garrilix.common.app.AppKT;
import com.garrilix.common.databinding.LayoutBaseTitlebarBinding;
import com.garrilix.common.databinding.LayoutDefaultPageBinding;
import com.garrilix.common.webview.JLWebView;

import app.core.PageViewModel;
import app.core.VisibilityUtil;

public class ActivityWebGmBindingImpl extends ActivityWebGmBinding {

  /**
   * Records the two includes: the title bar inside the root goes to slot 5 and the default page
   * inside the RelativeLayout at slot 2 goes to slot 4.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Views that have ids but no binding expressions go to slots 6 to 8.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
        new String[] {"layout_base_titlebar"},
        new int[] {5},
        new int[] {com.garrilix.common.R.layout.layout_base_titlebar});
    sIncludes.setIncludes(2, 
        new String[] {"layout_default_page"},
        new int[] {4},
        new int[] {com.garrilix.common.R.layout.layout_default_page});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.daltalin.gm.R.id.jl_web_view, 6);
    sViewsWithIds.put(com.daltalin.gm.R.id.cover_iv, 7);
    sViewsWithIds.put(com.daltalin.gm.R.id.fl_ad_container, 8);
  }

  public ActivityWebGmBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  /**
   * Slot order from mapBindings: 0 is the root ConstraintLayout, 1 the content frame, 2 the
   * RelativeLayout, 3 the progress bar, 4 and 5 the included bindings, 6 to 8 the views with ids.
   */
  private ActivityWebGmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
      , (ImageView) bindings[7]
      , (FrameLayout) bindings[8]
      , (FrameLayout) bindings[1]
      , (LayoutDefaultPageBinding) bindings[4]
      , (LayoutBaseTitlebarBinding) bindings[5]
      , (JLWebView) bindings[6]
      , (ProgressBar) bindings[3]
      , (RelativeLayout) bindings[2]
      );
    this.contentFrame.setTag(null);
    // Registers each included binding as contained in this one so that its rebinds go through this
    // binding.
    setContainedBinding(this.defaultPage);
    setContainedBinding(this.titleBar);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.progressBar.setTag(null);
    this.rootContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets only 0x20, which matches every mask in executeBindings, so the next pass rebinds every
   * value; the includes are invalidated as well.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x20L;
    }
    defaultPage.invalidateAll();
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (defaultPage.hasPendingBindings()) {
      return true;
    }
    if (titleBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Ids 5, 1 and 7 are the same ids the setters pass to notifyPropertyChanged; any other id leaves
   * the state unchanged and returns false.
   */
  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (5 == variableId) {
        setErrorText((String) variable);
      }
      else if (1 == variableId) {
        setViewModel((PageViewModel) variable);
      }
      else if (7 == variableId) {
        setUseTransparentBackground((Boolean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Each setter ORs in its bit inside the lock, so several values set before one pass are all
   * applied in that pass.
   */
  @Override
  public final void setErrorText(@Nullable String ErrorText) {
    this.errorText = ErrorText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public final void setViewModel(@Nullable PageViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public final void setUseTransparentBackground(@Nullable Boolean UseTransparentBackground) {
    this.useTransparentBackground = UseTransparentBackground;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  /**
   * Local field 0 is the title bar and 1 the default page; fieldId 0 sets 0x1 or 0x2, which
   * matches no mask in executeBindings but keeps hasPendingBindings true until the next pass.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTitleBar((LayoutBaseTitlebarBinding) object, fieldId);
      case 1 :
        return onChangeDefaultPage((LayoutDefaultPageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBar(LayoutBaseTitlebarBinding TitleBar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDefaultPage(LayoutDefaultPageBinding DefaultPage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Hands the same owner to both includes so they observe with the same lifecycle as this binding.
   */
  @Override
  public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    defaultPage.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Reads and clears the flags under the lock, then tests masks: 0x24 for the error text, 0x28 for
   * the view model, 0x30 for the transparency flag and 0x20 alone for the progress drawable.
   */
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String errorText = this.errorText;
    PageViewModel viewModel = this.viewModel;
    boolean isNotConnectivityError = false;
    boolean useTransparentBackgroundValue = false;
    int colorToolSecondAccentContentFrameBooleanUseTransparentBackgroundAndroidColorTransparentContentFrameBooleanUseTransparentBackgroundAndroidColorColorSecondaryAccentInt0 = 0;
    Boolean useTransparentBackground = this.useTransparentBackground;

    if ((dirtyFlags & 0x24L) != 0) {

        // True only when errorText equals this exact string; null or any other text gives false.
        isNotConnectivityError = TextUtils.equals(errorText, "net::ERR_INTERNET_DISCONNECTED");
    }
    // Example: setUseTransparentBackground(true) sets 0x10, so this block picks the transparent
    // color and the frame and title bar are updated, while the error text and view model blocks
    // are skipped.
    if ((dirtyFlags & 0x30L) != 0) {

        // safeUnbox turns a null Boolean into false, so an unset value gives an accent background.
        useTransparentBackgroundValue = ViewDataBinding.safeUnbox(useTransparentBackground);
        if((dirtyFlags & 0x30L) != 0) {
            if(useTransparentBackgroundValue) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        // transparent, otherwise the accent color of the current layout style
        colorToolSecondAccentContentFrameBooleanUseTransparentBackgroundAndroidColorTransparentContentFrameBooleanUseTransparentBackgroundAndroidColorColorSecondaryAccentInt0 = ((useTransparentBackgroundValue) ? (ViewDataBinding.getColorFromResource(contentFrame, R.color.transparent)) : (AppKT.Companion.isDefaultLayout() ? ViewDataBinding.getColorFromResource(contentFrame, R.color.colorToolSecondAccent) : ViewDataBinding.getColorFromResource(contentFrame, R.color.colorSecondaryAccent)));
    }
    if ((dirtyFlags & 0x20L) != 0) {

        if(AppKT.Companion.isDefaultLayout()) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
        if((dirtyFlags & 0x20L) != 0) {
            if(AppKT.Companion.isDefaultLayout()) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
        }
    }
    // The title bar gets the raw Boolean, null included, while the frame gets the color computed
    // above.
    if ((dirtyFlags & 0x30L) != 0) {

        ViewBindingAdapter.setBackground(this.contentFrame, Converters.convertColorToDrawable(colorToolSecondAccentContentFrameBooleanUseTransparentBackgroundAndroidColorTransparentContentFrameBooleanUseTransparentBackgroundAndroidColorColorSecondaryAccentInt0));
        this.titleBar.setUseTransparentBackground(useTransparentBackground);
    }
    if ((dirtyFlags & 0x28L) != 0) {

        this.defaultPage.setViewModel(viewModel);
    }
    if ((dirtyFlags & 0x24L) != 0) {

        this.defaultPage.setErrorText(errorText);
        // Any error text reaches the default page, but the page is visible only for the
        // disconnected-network error.
        VisibilityUtil.setVisible(this.defaultPage.getRoot(), isNotConnectivityError);
    }
    if ((dirtyFlags & 0x20L) != 0) {

        // Depends on no variable, so it is set only on passes that include 0x20, such as the first
        // one after construction.
        this.progressBar.setProgressDrawable(AppKT.Companion.isDefaultLayout() ? AppCompatResources.getDrawable(progressBar.getContext(), R.drawable.tool_progressbar_style) : AppCompatResources.getDrawable(progressBar.getContext(), R.drawable.progressbar_style));
    }
    // The includes run their own pending bindings after receiving the values set above.
    executeBindingsOn(defaultPage);
    executeBindingsOn(titleBar);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
