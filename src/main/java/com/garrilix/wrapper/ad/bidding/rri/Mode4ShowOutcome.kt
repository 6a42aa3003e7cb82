package com.garrilix.wrapper.ad.bidding.rri

/** How a mode-4 show ended (Mode4WinnerOrchestrator.execute). */
enum class Mode4ShowOutcome {
    ALREADY_EXECUTED,
    PRE_SHOW_BLOCKED,
    NO_WINNER,
    PRE_SHOW_REJECTED,
    PREPARATION_REJECTED,
    MARK_SHOW_REJECTED,
    SHOW_INVOKED,
    SHOW_THREW,
}
