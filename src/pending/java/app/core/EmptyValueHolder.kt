package app.core

object EmptyValueHolder {

    /**
     * Lets Java callers reach EmptyResult.EMPTY through a static method.
     */
    @JvmStatic
    fun getEMPTY(): EmptyResult {
        return EmptyResult.EMPTY
    }
}
