/*
 * Holds the single FrameLayout of the replace-fragment layout and provides the static inflate and
 * bind factories for it, each using the default binding component. The generated subclass finds
 * the view.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;

public abstract class Tool2ActivityReplaceFragmentBinding extends ViewDataBinding {
    /**
     * Set once in the constructor and not null for this layout.
     */
    @NonNull
    public final FrameLayout frameContainer;

    public Tool2ActivityReplaceFragmentBinding(Object _bindingComponent, View _root, FrameLayout frameContainer) {
        // Zero observable fields are registered.
        super(_bindingComponent, _root, 0);
        this.frameContainer = frameContainer;
    }

  @NonNull
  public static Tool2ActivityReplaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null when attachToRoot is false.
    return ViewDataBinding.<Tool2ActivityReplaceFragmentBinding>inflateInternal(inflater, R.layout.tool2_activity_replace_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Tool2ActivityReplaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached, so the caller must add it to a hierarchy.
    return ViewDataBinding.<Tool2ActivityReplaceFragmentBinding>inflateInternal(inflater, R.layout.tool2_activity_replace_fragment, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static Tool2ActivityReplaceFragmentBinding bind(@NonNull View view) {
    // view must be the root of this layout.
    return (Tool2ActivityReplaceFragmentBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_activity_replace_fragment);
  }
}
