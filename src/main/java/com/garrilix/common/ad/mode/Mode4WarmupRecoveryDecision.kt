/*
 * A plain enum of five decisions, with no fields or methods.
 */
package com.garrilix.common.ad.mode

enum class Mode4WarmupRecoveryDecision { IGNORE, CANCEL_RUNTIME, RESUME_DEFERRED, RESTART_CYCLE, DEFER_UNTIL_OWNER }
