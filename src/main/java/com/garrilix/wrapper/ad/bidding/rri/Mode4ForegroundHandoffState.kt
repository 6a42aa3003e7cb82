package com.garrilix.wrapper.ad.bidding.rri

/** Where a mode-4 show's foreground load stands between the waiting show and the load. */
enum class Mode4ForegroundHandoffState { WAITING_LOAD, LOAD_TERMINAL, DETACHED, CONSUMING_READY, FINISHED }
