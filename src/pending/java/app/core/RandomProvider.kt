/*
 * Supplies a Random taken from a RandomHolder created with 6, casting the held value to Random.
 */
package app.core

import java.util.Random

class RandomProvider() : RandomSource() {

    val randomHolder = RandomHolder(6)

    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
