package com.daltalin.gm.util

/** How this device lets the app read the list of installed apps. */
object InstalledAppsManager {
    enum class AppListAccessMode {
        QUERY_CAPABILITY_UNAVAILABLE,
        UNTRUSTED_PERMISSION_PROVIDER,
        SYSTEM_RUNTIME_PERMISSION,
        PLATFORM_ONLY,
    }
}
