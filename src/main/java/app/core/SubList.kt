/*
 * Read-only view of the parent's range from fromIndex up to, but not including, toIndex. It reads
 * the parent at fromIndex plus index.
 */
package app.core

import java.util.RandomAccess

class SubList(
    private val parent: AbstractList<Any?>,
    private val fromIndex: Int,
    toIndex: Int
) : AbstractList<Any?>(), RandomAccess {

    /**
     * Range checks run at construction, so get only has to check the index against size.
     */
    init {
        if (fromIndex < 0 || toIndex > parent.size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: ${parent.size}")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    /**
     * The size is fixed at creation; for example, fromIndex 2 and toIndex 5 give a size of 3.
     */
    override val size: Int = toIndex - fromIndex

    override fun get(index: Int): Any? {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
        return parent[fromIndex + index]
    }
}
