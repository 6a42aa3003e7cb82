package app.core

/**
 * Pairs a value with an integer index, with data-class equality, hashing and copy.
 */
data class IndexedValue<T>(
    val index: Int,
    val value: T
)
