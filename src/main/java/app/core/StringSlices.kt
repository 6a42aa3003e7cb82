/*
 * Gives String bounds-clamped drop and take. A negative n throws IllegalArgumentException, and an
 * n past the length is clamped; for example, take(5) on "abc" returns "abc".
 */
package app.core

fun String.drop(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    val length = this.length
    val beginIndex = if (n > length) length else n
    val result = this.substring(beginIndex)
    return result
}

fun String.take(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    val length = this.length
    val endIndex = if (n > length) length else n
    return this.substring(0, endIndex)
}
