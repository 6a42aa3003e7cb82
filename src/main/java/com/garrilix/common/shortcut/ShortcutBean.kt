package com.garrilix.common.shortcut

import android.graphics.Bitmap

/**
 * One launcher shortcut from the app config (app_shortcuts): its id (also the intent action), its
 * label and the address of its icon; bitmap is the icon once loaded.
 */
class ShortcutBean(
    var id: String = "",
    var name: String = "",
    var icon: String? = null,
) {
    @Transient
    var bitmap: Bitmap? = null
}
