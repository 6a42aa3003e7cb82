/*
 * Carries the string fields of one ad report event. withAdExt returns a copy that differs only in
 * adExt and leaves the original unchanged.
 */
package app.core

data class AdReportPayload(
    val uid: String?,
    val aid: String,
    val bigType: String,
    val smallType: String,
    val eventType: String,
    val moduleType: String,
    val ecpm: String,
    val requestId: String,
    val showId: String?,
    val encryptEcpm: String?,
    val reportId: String?,
    val adDesc: String?,
    val levelNum: String?,
    val adExt: String?
) {
    fun withAdExt(adExt: String?): AdReportPayload {
        return copy(adExt = adExt)
    }
}
