package app.core

/**
 * 广告事件上报方（AdReporter2 及其子类）。
 */
interface AdReportSink
