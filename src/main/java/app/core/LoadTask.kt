package app.core

/** 一次插全屏缓存加载所属的任务：任务键与策略。 */
data class LoadTask(val taskKey: AdCacheTaskKey, val policy: CachePolicy)
