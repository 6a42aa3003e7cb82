package com.garrilix.common.ad.mode

/** 线程压力等级，由低到高。 */
enum class Mode4WarmupPressure { CLEAR, SOFT, HARD, CRITICAL }
