package app.core

object EmptyValueHolder {

    /**
     * Lets Java callers reach IntRange.EMPTY through a static method.
     */
    @JvmStatic
    fun getEMPTY(): IntRange {
        return IntRange.EMPTY
    }
}
