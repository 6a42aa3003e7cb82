package app.core

import android.view.LayoutInflater

object InflaterUtils {
    /** Gives the inflater the withdraw screens' factory unless it already has one (a factory is set only once). */
    @JvmStatic
    fun installFactory(inflater: LayoutInflater) {
        if (inflater.factory == null) inflater.factory = LayoutInflaterFactory()
    }
}
