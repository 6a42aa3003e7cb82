/*
 * Extensions that print or clear a slice of an object array, working on offsets the caller
 * supplies.
 */
package app.core

internal fun Array<Any?>.subarrayContentToString(offset: Int, length: Int, thisCollection: Collection<*>): String {
    val stringBuilder = StringBuilder(length * 3 + 2)
    stringBuilder.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            stringBuilder.append(", ")
        }
        val element = this[offset + index]
        // The identity check keeps a collection that contains itself from recursing into its own
        // toString.
        if (element === thisCollection) {
            stringBuilder.append("(this Collection)")
        } else {
            stringBuilder.append(element)
        }
    }
    return stringBuilder.append("]").toString()
}

fun Array<Any?>.clearRange(from: Int, to: Int) {
    // The to index is exclusive, so equal from and to clear nothing.
    for (index in from until to) this[index] = null
}
