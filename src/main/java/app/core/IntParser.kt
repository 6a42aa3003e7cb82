/*
 * Parses trimmed text: " 12 " gives 12, while "1.5" or an overflowing number gives null.
 */
package app.core

object IntParser {
    @JvmStatic
    fun parse(text: String): Int? = text.trim().toIntOrNull()
}
