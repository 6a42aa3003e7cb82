/*
 * A plain enum of three states, carrying no data or behaviour.
 */
package com.garrilix.common.ad.mode

enum class Mode4WarmupRuntimeState { ACTIVE, DEFERRED, COMPLETE }
