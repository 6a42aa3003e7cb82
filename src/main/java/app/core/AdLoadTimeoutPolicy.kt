/*
 * Holds two ad-load timeouts and rejects, when built, an object timeout that is not positive or a
 * guard timeout that is not later than it.
 */
package app.core

data class AdLoadTimeoutPolicy(
    val objectTimeoutMs: Long,
    val managerGuardTimeoutMs: Long?
) {
    init {
        require(objectTimeoutMs > 0L) { "objectTimeoutMs must be positive" }
        // A null guard timeout passes this check. For example, 500 and 800 pass, but 500 and 500
        // throw IllegalArgumentException.
        require(managerGuardTimeoutMs == null || managerGuardTimeoutMs > objectTimeoutMs) {
            "managerGuardTimeoutMs must be later than objectTimeoutMs"
        }
    }
}
