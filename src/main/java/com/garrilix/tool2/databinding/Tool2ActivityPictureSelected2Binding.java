/*
 * Exposes the single FrameLayout of the picture selected layout and the static inflate and bind
 * factories for it, each using the default binding component. The generated subclass does the view
 * lookup.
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

public abstract class Tool2ActivityPictureSelected2Binding extends ViewDataBinding {
    /**
     * The only view this binding keeps; it is set once in the constructor and is not null for this
     * layout.
     */
    @NonNull
    public final FrameLayout container;

    public Tool2ActivityPictureSelected2Binding(Object _bindingComponent, View _root, FrameLayout container) {
        // Zero observable fields are registered.
        super(_bindingComponent, _root, 0);
        this.container = container;
    }

  @NonNull
  public static Tool2ActivityPictureSelected2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null when attachToRoot is false.
    return ViewDataBinding.<Tool2ActivityPictureSelected2Binding>inflateInternal(inflater, R.layout.tool2_activity_picture_selected2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Tool2ActivityPictureSelected2Binding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root, which the caller must add to a hierarchy.
    return ViewDataBinding.<Tool2ActivityPictureSelected2Binding>inflateInternal(inflater, R.layout.tool2_activity_picture_selected2, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static Tool2ActivityPictureSelected2Binding bind(@NonNull View view) {
    // view must be the root of this layout.
    return (Tool2ActivityPictureSelected2Binding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tool2_activity_picture_selected2);
  }
}
