package app.core

import android.os.Bundle

/**
 * SDK 发奖回调的内容。
 */
class RewardInfo(val isRewardValid: Boolean, val rewardType: Int, val extra: Bundle?)
