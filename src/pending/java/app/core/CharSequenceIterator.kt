/*
 * Steps a char progression by step until finalElement is returned, after which hasMore turns false
 * and any further call throws. The next method requires the object to be a CharStepIterator.
 */
package app.core

/** Read-only char iterator; [next] steps the backing progression iterator. */
abstract class CharSequenceIterator : Iterator<Char> {
    override fun next(): Char {
        val iterator = this as CharStepIterator
        val value = iterator.nextValue
        if (value == iterator.finalElement) {
            if (!iterator.hasMore) throw NoSuchElementException()
            iterator.hasMore = false
        } else {
            iterator.nextValue = iterator.step + value
        }
        return value.toChar()
    }
}
