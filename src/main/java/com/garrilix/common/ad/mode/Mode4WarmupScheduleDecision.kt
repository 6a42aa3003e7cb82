/*
 * Ten outcomes without data; RETRY_ and DEFERRED_ each come in window, pressure and capacity
 * variants.
 */
package com.garrilix.common.ad.mode

enum class Mode4WarmupScheduleDecision {
    SUBMIT,
    ADVANCE_ALREADY_SUBMITTED,
    WAIT_STAGGER,
    RETRY_WINDOW,
    RETRY_PRESSURE,
    RETRY_CAPACITY,
    WAIT_PREREQUISITE,
    DEFERRED_WINDOW,
    DEFERRED_PRESSURE,
    DEFERRED_CAPACITY,
}
