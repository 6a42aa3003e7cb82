package app.core

import com.garrilix.wrapper.ad.interstitialfull.Mode4InterFullRefreshDecision

/** A refresh decision and the candidate's losses in a row counted so far. */
data class RefreshDecision(val decision: Mode4InterFullRefreshDecision, val failureCount: Int)
