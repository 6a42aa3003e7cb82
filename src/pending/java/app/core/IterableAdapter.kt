/*
 * Builds an iterator from source according to kind: 0 treats it as an Iterable, 1 as a
 * two-argument function driven through an IteratorState, and any other value as an existing
 * Iterator.
 */
package app.core

class IterableAdapter(@JvmField val source: Any?, @JvmField val kind: Int) : IterableSource {

    override fun iterator(): Iterator<*> {
        when (kind) {
            0 -> {
                return (source as Iterable<*>).iterator()
            }
            1 -> {
               val function = source as Function2<*, *, *>
               return  IteratorState().apply {
                   // The new IteratorState is passed twice to createCoroutine, and the result is
                   // stored as its nextStep.
                   nextStep = SharedUtils.createCoroutine(function, this, this)
               }
            }
            else -> {
                // Returns the same iterator object on every call, so callers share its position.
                return source as Iterator<*>
            }
        }
    }

}
