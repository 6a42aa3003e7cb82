package app.core

import android.view.View
import androidx.fragment.app.Fragment

/** Click handler of a page's binding: back closes the page's screen. */
class FragmentBindingHandler(@JvmField val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.finish()
    }
}
