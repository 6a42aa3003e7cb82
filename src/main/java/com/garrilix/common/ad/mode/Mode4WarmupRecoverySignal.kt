package com.garrilix.common.ad.mode

/** 让模式 4 预热重新检查的事件。 */
enum class Mode4WarmupRecoverySignal { AD_TERMINAL, SDK_SHOW_INVOKED, APP_FOREGROUND, NETWORK_VALIDATED }
