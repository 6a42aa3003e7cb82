/*
 * Serves only as a namespace for nested enums; its private constructor keeps it from being
 * created.
 */
package com.garrilix.wrapper.ad.reward

/**
 * 激励视频缓存（RewardAdCache）的状态与判定类型。
 */
class JlRewardAdMgr private constructor() {
    enum class CacheFailureClass { TRANSIENT_NETWORK, NON_RETRYABLE, UNKNOWN }

    /**
     * LoadTask and ShowTask leave ACTIVE only by compare-and-set, so one caller wins.
     */
    enum class CacheLoadState { ACTIVE, COMPLETING, FINISHED }

    enum class CacheProfile { LOW, BALANCED, HIGH }

    enum class LeaseReturnOutcome { RETURNED, DISCARDED, RETRY }

    enum class PendingTaskState { PENDING, RUNNING, FINISHED, CANCELLED }

    enum class PlacementLoadBlock { NONE, SAME_TASK, DIFFERENT_TASK }

    enum class ReadySnapshotValidation { READY, NOT_READY, RETRY }
}
