package app.core

import androidx.lifecycle.Observer

/** An Observer that hands each value to block (kind only tells the call sites apart). */
class ObserverAdapter<T>(private val block: (T) -> Unit, private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) {
        block(value)
    }
}
