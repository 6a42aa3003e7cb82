/*
 * Iterates a GeneratorSequence lazily. initial() supplies the first value, next(previous) supplies
 * each later one, and a null value ends the iteration.
 */
package app.core

import java.util.NoSuchElementException

class GeneratorIterator(private val source: GeneratorSequence) : Iterator<Any?> {
    private var state = -2 // -2: not yet started, -1: next value must be computed, 0: done, 1: value ready
    private var nextValue: Any? = null

    override fun hasNext(): Boolean {
        if (state < 0) {
            advance()
        }
        return state == 1
    }

    override fun next(): Any? {
        if (state < 0) {
            advance()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextValue!!
        // Setting state to -1 makes the next hasNext or next call compute the following value, so
        // values are pulled one at a time.
        state = -1
        return result
    }

    private fun advance() {
        nextValue = if (state == -2) {
            source.initial()
        } else {
            source.next(nextValue!!)
        }
        state = if (nextValue == null) 0 else 1
    }
}
