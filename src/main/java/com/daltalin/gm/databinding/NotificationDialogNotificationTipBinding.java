package com.daltalin.gm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base of notification_dialog_notification_tip (the notification tip dialog; the databinding compiler's output is not in the
 * source): nothing names its views, so the base holds none.
 */
public abstract class NotificationDialogNotificationTipBinding extends ViewDataBinding {

  protected NotificationDialogNotificationTipBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
