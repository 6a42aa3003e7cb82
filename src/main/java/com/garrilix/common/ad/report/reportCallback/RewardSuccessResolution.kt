package com.garrilix.common.ad.report.reportCallback

/**
 * 发奖校验后的处理：丢弃、转给调用方、等待审核、审核拒绝。
 */
enum class RewardSuccessResolution { DROP, FORWARD, REVIEW_PENDING, REVIEW_DENIED }
