package com.garrilix.wrapper.ad.interstitialfull

/** What a lost bid of a cached mode-4 interstitial leads to (ViewCooldownTracker.decideRefresh). */
enum class Mode4InterFullRefreshDecision { RECORD_LOSS, SKIP_FRESH_CANDIDATE, SKIP_COOLDOWN, SKIP_BUSY, START_PROBE }
