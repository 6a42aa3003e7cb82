// Piece of com/daltalin/gm/DataBinderMapperImpl.java: the layouts whose bindings do not compile yet
// (notification_dialog_notification_tip 4, splash_view_layout 5); each goes back into the main copy once it does.
import com.daltalin.gm.databinding.NotificationDialogNotificationTipBindingImpl;
import com.daltalin.gm.databinding.SplashViewLayoutBindingImpl;

    layoutIds.put(R.layout.notification_dialog_notification_tip, 4);
    layoutIds.put(R.layout.splash_view_layout, 5);

        case  4: {
          if("layout/notification_dialog_notification_tip_0".equals(tag)) {
            return new NotificationDialogNotificationTipBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for notification_dialog_notification_tip is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/splash_view_layout_0".equals(tag)) {
            return new SplashViewLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for splash_view_layout is invalid. Received: " + tag);
        }
