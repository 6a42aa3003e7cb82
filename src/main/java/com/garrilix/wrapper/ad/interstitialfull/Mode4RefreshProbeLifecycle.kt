package com.garrilix.wrapper.ad.interstitialfull

/** The life of one refresh probe of a mode-4 interstitial candidate (OneShotStarter). */
object Mode4RefreshProbeLifecycle {
    enum class State { REGISTERED, STARTING, STARTED, TERMINATED, ABORTED }
}
