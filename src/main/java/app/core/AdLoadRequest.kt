package app.core

/**
 * 一次插全屏加载的说明；label 写到广告对象上，便于区分来源。
 */
class AdLoadRequest(val label: String?)
