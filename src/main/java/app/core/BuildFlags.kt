package app.core

/**
 * Build switches. FORCE_HOST_ON_DEBUG makes the game use its online host ("online") instead of the
 * test host ("test").
 */
object BuildFlags {
    const val FORCE_HOST_ON_DEBUG = false
}
