package app.core

import com.luck.picture.libTool.config.LayoutSource

/** The album picker's settings (layouts that replace the defaults, the image engine) and its picking state. */
class AlbumPickerConfig {
    val layoutResources = HashMap<LayoutSource, Int>()
    var imageEngine: Any? = null
    var lastSelection: Any? = null
    val pickerState = ArrayList<Any>()
    val mediaCache = ArrayList<Any>()
    val uiState = UiState()

    class UiState {
        var primary: Any? = null
        var secondary: Any? = null
    }
}
