package com.garrilix.common.bean

/** The update server's newest version: its code and name, APK link and checksum, notes, forced or not. */
class UpdateInfoBean(
    var version: Int = 0,
    var versionname: String? = null,
    var link: String? = null,
    var message: String? = null,
    var apkMd5: String? = null,
    var is_force: Int = 0
)
