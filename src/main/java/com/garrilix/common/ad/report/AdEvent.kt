/*
 * Event types are strings; upload compares them with FINISH's "3" to route reports to the outbox.
 */
package com.garrilix.common.ad.report

/**
 * 上报的广告事件；eventType 是服务端的事件类型。
 */
enum class AdEvent(val eventType: String) {
    SHOW("1"),
    CLICK("2"),
    FINISH("3"),
}
