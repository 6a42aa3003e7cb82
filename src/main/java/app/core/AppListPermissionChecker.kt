/*
 * Decides how the installed-app list may be read on this device and whether this app can read it
 * now. getAccessMode first requires QUERY_ALL_PACKAGES on Android R and later. It then looks up
 * which package declares the GET_INSTALLED_APPS permission, and counts that permission as a system
 * runtime permission only when the declaring package's flags overlap SYSTEM_APP_MASK.
 * canReadInstalledApps builds on that mode and returns true only for the system-runtime mode, and
 * only when the permission is actually granted to this app.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.daltalin.gm.util.InstalledAppsManager.AppListAccessMode

/**
 * 检查当前进程可用的 app_list 读取能力。
 *
 * 运行时权限指向未校验 provider 包时按不可用处理。
 */
object AppListPermissionChecker {

    private const val SYSTEM_APP_MASK = 0x81

    /** 返回当前 Android 版本/权限状态下使用的读取路径。 */
    fun getAccessMode(context: Context): AppListAccessMode {
        val pm = context.packageManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Any exception from the permission check counts as not granted, so on R and later it
            // also yields QUERY_CAPABILITY_UNAVAILABLE.
            val hasQueryAllPackages = try {
                pm.checkPermission(
                    "android.permission.QUERY_ALL_PACKAGES",
                    context.packageName
                ) == PackageManager.PERMISSION_GRANTED
            } catch (e: Exception) {
                false
            }
            if (!hasQueryAllPackages) {
                return AppListAccessMode.QUERY_CAPABILITY_UNAVAILABLE
            }
        }
        return try {
            // A permission entry with no declaring package name cannot be verified, so it is
            // reported as an untrusted provider.
            val packageName = pm.getPermissionInfo(
                "com.android.permission.GET_INSTALLED_APPS",
                0
            ).packageName ?: return AppListAccessMode.UNTRUSTED_PERMISSION_PROVIDER

            val appInfo = pm.getApplicationInfo(packageName, 0)
            // Any overlapping bit is enough; for example, flags with only 0x01 set give 0x01 and
            // 0x81, which is 0x01, and that counts as a system package.
            val isSystemPackage = appInfo.flags and SYSTEM_APP_MASK != 0
            if (isSystemPackage) {
                AppListAccessMode.SYSTEM_RUNTIME_PERMISSION
            } else {
                AppListAccessMode.UNTRUSTED_PERMISSION_PROVIDER
            }
        } catch (_: PackageManager.NameNotFoundException) {
            AppListAccessMode.PLATFORM_ONLY
        } catch (e: Exception) {
            AppListAccessMode.UNTRUSTED_PERMISSION_PROVIDER
        }
    }

    /** Queryable 清单或系统 readiness 不满足时返回 false。 */
    fun canReadInstalledApps(context: Context): Boolean {
        // The exhaustive when forces a decision for every new AppListAccessMode value.
        return when (getAccessMode(context)) {
            AppListAccessMode.SYSTEM_RUNTIME_PERMISSION ->
                context.packageManager.checkPermission(
                    "com.android.permission.GET_INSTALLED_APPS",
                    context.packageName
                ) == PackageManager.PERMISSION_GRANTED
            AppListAccessMode.QUERY_CAPABILITY_UNAVAILABLE,
            AppListAccessMode.UNTRUSTED_PERMISSION_PROVIDER,
            AppListAccessMode.PLATFORM_ONLY -> false
        }
    }
}
