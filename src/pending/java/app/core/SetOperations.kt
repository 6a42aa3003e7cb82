package app.core

internal object SetOperations : CollectionUtils() {
    /**
     * Returns a [LinkedHashSet] containing the elements of both the original set and the given collection.
     *
     * The returned set preserves the element iteration order of the original set.
     * Those elements of the given collection that are not in the original set are iterated in the order
     * they appear in that collection.
     */
    fun <T> Set<T>.plus(elements: Set<T>): LinkedHashSet<T> {
        // Capacity comes from the combined sizes, which is an upper bound when the sets overlap.
        val result = LinkedHashSet<T>(mapCapacity(size + elements.size))
        // The receiver is added first, so its order wins, and duplicates in elements do not move.
        result.addAll(this)
        result.addAll(elements)
        return result
    }

    /**
     * Returns a set containing all the elements of the original set
     * excluding all the elements of the given collection.
     */
    fun <T> Set<T>.minus(elements: Set<T>): Set<T> {
        val other = if (elements is Collection<T>) elements else elements.toList()
        // With nothing to remove, the result is simply a set with this set's elements.
        if (other.isEmpty())
            return toSet()
        if (other is Set<T>)
            // Receiver order is kept, and each element is tested with the other set's own
            // contains.
            return this.asSequence().filterNotTo(LinkedHashSet<T>()) { it in other }
        val result = LinkedHashSet<T>(this)
        result.removeAll(other)
        return result
    }

}
