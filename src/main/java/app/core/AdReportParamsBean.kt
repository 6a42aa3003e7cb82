package app.core

/**
 * 広告レポート用のパラメータ。
 */

data class AdReportParamsBean(
    val moduleType: String = "",
    val numDesc: String = "",
    val reportId: String = "",
    val levelNum: String = "",
    var adDesc: String = "",
)
