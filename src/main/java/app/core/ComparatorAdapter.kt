/*
 * Wraps a two-argument lambda as a java.util.Comparator; every kind value calls the same block.
 */
package app.core

class ComparatorAdapter(
    private val block: (Any?, Any?) -> Int,
    private val kind: Int
) : java.util.Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> block(a, b)
            else -> block(a, b)
        }
    }
}
