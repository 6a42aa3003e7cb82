/*
 * Stand-in for the outside app-update SDK (com.update.sdk): the version it is asked to offer.
 */
package com.update.sdk.model

data class VersionInfo(
    val versionCode: Int,
    val versionName: String?,
    val apkUrl: String?,
    val updateLog: String?,
    val buildTime: Long,
    val apkMd5: String?,
    val forceUpdate: Boolean
)
