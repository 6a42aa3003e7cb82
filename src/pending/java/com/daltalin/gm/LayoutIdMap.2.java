// Piece of com/daltalin/gm/LayoutIdMap.java: the tags of the layouts whose bindings do not compile yet;
// each goes back into the main copy once it does.
    tagToLayoutId.put("layout/notification_dialog_notification_tip_0", R.layout.notification_dialog_notification_tip);
    tagToLayoutId.put("layout/splash_view_layout_0", R.layout.splash_view_layout);
