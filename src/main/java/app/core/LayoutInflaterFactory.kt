package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

/** The withdraw screens' inflater factory: every view is created by the inflater's own rules. */
class LayoutInflaterFactory : LayoutInflater.Factory {
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null
}
