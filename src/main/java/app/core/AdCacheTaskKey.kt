/*
 * Keys an ad cache task by policy, mode generation and compatibility key.
 */
package app.core

data class AdCacheTaskKey(
    val policyId: String,
    val modeGeneration: Long,
    val compatibilityKey: AdCacheCompatibilityKey
) {
    companion object
}
