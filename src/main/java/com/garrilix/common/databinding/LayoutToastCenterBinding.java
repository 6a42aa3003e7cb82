/*
 * Wraps an inflated layout_toast_center view tree, keeping its root and the ShapeTextView with id
 * messageView. Both inflate overloads end in bind, which looks the message view up inside the
 * root, and the one-argument form inflates with no parent.
 */
package com.garrilix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.common.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * View binding for layout_toast_center: the toast's root and its message view.
 */
public final class LayoutToastCenterBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeTextView messageView;

  private LayoutToastCenterBinding(@NonNull View rootView, @NonNull ShapeTextView messageView) {
    this.rootView = rootView;
    this.messageView = messageView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for, so the parent's layout
    // params still apply but the addView below does the attaching; a null parent skips it.
    View root = inflater.inflate(R.layout.layout_toast_center, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static LayoutToastCenterBinding bind(@NonNull View rootView) {
    return new LayoutToastCenterBinding(rootView, rootView.findViewById(R.id.messageView));
  }
}
