package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.LayoutConfig

/** App-wide state shared by the start screens. */
class AppKT {

    /** Holds whether the start-up (config fetch) finished. */
    class AppStateViewModel : ViewModel() {
        @JvmField
        val initResult = MutableLiveData<Boolean>()
    }

    companion object {
        @JvmField
        val appViewModel = AppStateViewModel()

        /** The tool (store) layout is the default one. */
        @JvmStatic
        fun isDefaultLayout(): Boolean = LayoutConfig.isDefaultLayout()
    }
}
