/*
 * Groups a cache task key, its cache policy and its target key into one immutable value.
 */
package app.core

data class ActiveRewardTask(
    val taskKey: AdCacheTaskKey,
    val policy: CachePolicy,
    val targetKey: TargetKey
)
