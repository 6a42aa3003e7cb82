package app.core

import com.garrilix.wrapper.ad.reward.LoadTask

/** 单飞加载的登记结果：登记成功的任务，或是否稍后重查。 */
data class LoadDecision(val task: LoadTask? = null, val retryAfter: Boolean = false)
