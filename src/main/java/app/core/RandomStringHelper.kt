/*
 * Builds random strings from the shared SecureRandom; a length of zero or below gives an empty
 * string.
 */
package app.core

import java.security.SecureRandom

object RandomStringHelper {

    @JvmStatic
    val random: SecureRandom
        get() = RandomHolder.SECURE_RANDOM

    @JvmStatic
    fun getRandom(length: Int): String {
        val stringBuilder = StringBuilder()
        for (index in 0 until length) {
            // Each position is a digit with even chance, otherwise a letter from 'A'-'Z' (base 65)
            // or 'a'-'z' (base 97) with equal chance.
            if (random.nextInt(2) % 2 == 0) {
                val base = if (random.nextInt(2) % 2 == 0) 65 else 97
                stringBuilder.append((random.nextInt(26) + base).toChar())
            } else {
                stringBuilder.append(random.nextInt(10))
            }
        }
        return stringBuilder.toString()
    }

    @JvmStatic
    fun getRandomNum(length: Int): String {
        val stringBuilder = StringBuilder()
        for (index in 0 until length) {
            stringBuilder.append(random.nextInt(10))
        }
        return stringBuilder.toString()
    }
}
