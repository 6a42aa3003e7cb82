package app.core

/**
 * 初始化时交给适配器的全局广告监听（不做额外处理）。
 */
open class DefaultAdListener
