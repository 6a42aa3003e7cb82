/*
 * Collects device and runtime helpers: range clamping, screen-size measurement, reflection on
 * types, settings and install intents, system property lookup, OAID reading and log-string
 * formatting. Only getScreenInches keeps state: it caches its result in screenInches so that later
 * calls skip measuring. getSystemProperty runs a getprop process and falls back to build.prop.
 * isMiuiOptimizationOn reads properties through reflection instead. installApkFromFragment builds
 * its intent with buildInstallIntent and launches it only after confirming that some activity
 * resolves it.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jls.oaid.OAIDLog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.Properties
import kotlin.math.sqrt

object DeviceUtils {

    val honorBrands = arrayOf("honor")
    val oppoRomProperties = arrayOf(
        "ro.build.version.opporom",
        "ro.build.version.oplusrom.display"
    )

    /**
     * Clamps value into minimumValue..maximumValue and throws if the range is inverted. For
     * example, (15, 0, 10) gives 10, (-3, 0, 10) gives 0, and equal bounds return that bound.
     */
    fun coerceInInt(value: Int, minimumValue: Int, maximumValue: Int): Int {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
            )
        }
        return when {
            value < minimumValue -> minimumValue
            value > maximumValue -> maximumValue
            else -> value
        }
    }

    /**
     * Long counterpart of coerceInInt, with the same check for an inverted range.
     */
    fun coerceInLong(value: Long, minimumValue: Long, maximumValue: Long): Long {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
            )
        }
        return when {
            value < minimumValue -> minimumValue
            value > maximumValue -> maximumValue
            else -> value
        }
    }

    /**
     * When both values are equal, first is returned.
     */
    fun maxLong(first: Long, second: Long): Long {
        return if (first < second) second else first
    }

    /**
     * When both values are equal, first is returned.
     */
    fun minLong(first: Long, second: Long): Long {
        return if (first > second) second else first
    }

    /**
     * Turns a half-open start-until-end range into a closed IntRange ending at endExclusive - 1.
     * The guard stops Int.MIN_VALUE - 1 from wrapping to Int.MAX_VALUE. For example, (2, 5) gives
     * 2..4 and (5, 5) gives the empty 5..4.
     */
    fun untilRange(startInclusive: Int, endExclusive: Int): IntRange {
        return if (endExclusive > Int.MIN_VALUE) {
            IntRange(startInclusive, endExclusive - 1)
        } else {
            IntRange.EMPTY
        }
    }

    /**
     * Keeps the bounds and direction of range but replaces its step. A descending range gets
     * -step. fromClosedRange recomputes the last element, so (0..10, 3) yields 0, 3, 6, 9 and ends
     * below range.last.
     */
    fun withStep(range: IntRange, step: Int): IntProgression {
        if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
        return IntProgression.fromClosedRange(range.first, range.last, if (range.step > 0) step else -step)
    }

    /**
     * A value of 0.0 means not yet measured, so a failed measurement stays at 0.0 and the next
     * call measures again.
     */
    var screenInches = 0.0
    fun getScreenInches(activity: FragmentActivity): Double {
        if (screenInches != 0.0) {
            return screenInches
        }
        // Any exception leaves screenInches unchanged, so the first failure returns 0.0.
        try {
            val wm = activity.windowManager
            val display = wm.defaultDisplay
            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)
            val point = Point()
            // getRealSize reports the full display, including system decorations, rather than only
            // the app window.
            display.getRealSize(point)
            val realWidth = point.x
            val realheight = point.y
            // Divides each real pixel dimension by its axis dpi to get inches, then takes the
            // diagonal. For example, 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, and sqrt(7.29
            // + 36) ≈ 6.58, stored as 6.6.
            val diagonalPixels = sqrt(
                ((realWidth / displayMetrics.xdpi) * (realWidth / displayMetrics.xdpi) + (realheight / displayMetrics.ydpi) * (realheight / displayMetrics.ydpi)).toDouble()
            )
            // 保留一位小数（四舍五入）
            screenInches = BigDecimal(diagonalPixels).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        } catch (_: Exception) {
        }
        return screenInches

    }

    /**
     * True for primitive classes, String, the boxed Java wrappers of Kotlin primitives and Void.
     * Arrays, enums and every other class give false.
     */
    fun isSimpleType(c: Class<*>) = c.isPrimitive ||
            c == String::class.java ||
            c == Int::class.javaObjectType ||
            c == Long::class.javaObjectType ||
            c == Double::class.javaObjectType ||
            c == Float::class.javaObjectType ||
            c == Boolean::class.javaObjectType ||
            c == Short::class.javaObjectType ||
            c == Char::class.javaObjectType ||
            c == Byte::class.javaObjectType ||
            c == Void::class.java
    /**
     * Unwraps a ParameterizedType recursively to its raw class, so List<String> gives List.
     * Wildcards, type variables and generic arrays throw. The cast to Class<T> is unchecked, so a
     * wrong T surfaces only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getRawClass(type: Type): Class<T> {
        return when (type) {
            is Class<*> -> type as Class<T>

            is ParameterizedType -> getRawClass(type.rawType)

            else -> throw IllegalArgumentException("TODO")
        }
    }

    /**
     * The positive button opens this app's details page in system settings. Any failure to start
     * that screen is swallowed.
     */
    fun showCalendarPermissionDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("")
            .setMessage("请前往设置打开日历权限，否则将无法设置计划提醒。")
            .setPositiveButton("") { _, _ ->
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", context.packageName, null)
                        // NEW_TASK lets the settings page start even when context is not an
                        // Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                }
            }
            .show()
    }

    /**
     * Launches the installer with request code 99, so the result reaches that activity's
     * onActivityResult. Nothing happens if the intent is null or no activity resolves it.
     * requireActivity sits outside the try, so a detached fragment throws.
     */
    fun installApkFromFragment(fragment: Fragment, file: File) {
        val activity = fragment.requireActivity()
        try {
            buildInstallIntent(activity, file)?.let {
                if (activity.packageManager.queryIntentActivities(it, 0).isNotEmpty()) {
                    activity.startActivityForResult(it, 99)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The authority is the package name plus ".fileProvider". getUriForFile throws for files
     * outside the provider's configured paths, and the catch turns that into null.
     */
    fun buildInstallIntent(activity: FragmentActivity, file: File): Intent? {
        return try {
            val authority = "${activity.applicationContext.packageName}.fileProvider"
            val install = Intent(Intent.ACTION_VIEW)
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            val dataUri = FileProvider.getUriForFile(activity, authority, file)
            install.setDataAndType(dataUri, "application/vnd.android.package-archive")
            install
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 读取 MIUI 优化开关（persist.sys.miui_optimization），反射失败时视为开启。
     */
    fun isMiuiOptimizationOn(): Boolean {
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val getter = clazz.getMethod("get", String::class.java, String::class.java)
            val value = getter.invoke(clazz, "", "").toString()
            // The default passed to getBoolean is true unless the first lookup returned "1". The
            // boxed result is converted back through its string form. Only the four reflection
            // exceptions below map to true; anything else propagates.
            return clazz.getMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
                .invoke(clazz, "persist.sys.miui_optimization", "1" != value)
                .toString().toBoolean()
        } catch (_: ClassNotFoundException) {
            return true
        } catch (_: InvocationTargetException) {
            return true
        } catch (_: NoSuchMethodException) {
            return true
        } catch (_: IllegalAccessException) {
            return true
        }
    }

    fun hasSystemProperty(): Boolean {
        return !TextUtils.isEmpty(getSystemProperty(""))
    }

    /**
     * Reads the first line of getprop output for key. If that line is empty or the process fails,
     * it loads build.prop from the system root directory instead. An empty key, or a key found in
     * neither place, yields an empty string and never null.
     */
    fun getSystemProperty(key: String): String {
        var line: String? = null
        if (!TextUtils.isEmpty(key)) {
            var input: BufferedReader? = null
            try {
                val p = Runtime.getRuntime().exec("getprop $key")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
            } catch (ex: IOException) {
            } finally {
                try {
                    input?.close()
                } catch (ignore: IOException) {
                }
            }
            if (TextUtils.isEmpty(line)) {
                try {
                    val properties = Properties()
                    properties.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
                    line = properties.getProperty(key, "")
                } catch (e: IOException) {

                }
                if (TextUtils.isEmpty(line)) {

                }
            }
        }
        return line ?: ""
    }

    /**
     * Looks up pps_oaid in Settings.Global and then Settings.Secure, returning null if neither has
     * it. Any Throwable while reading is logged with brand and also gives null.
     */
    fun getOaidFromSettings(context: Context, brand: String): String? {
        var oaid: String? = null
        var trackLimitEnabled: String? = null
        try {

            val resolver = context.contentResolver

            oaid = Settings.Global.getString(resolver, "pps_oaid")
            if (TextUtils.isEmpty(oaid)) {
                oaid = Settings.Secure.getString(resolver, "pps_oaid")
            }

            if (TextUtils.isEmpty(oaid)) return null

            trackLimitEnabled = Settings.Global.getString(resolver, "pps_track_limit")
            if (TextUtils.isEmpty(trackLimitEnabled)) {
                trackLimitEnabled = Settings.Secure.getString(resolver, "pps_track_limit")
            }
        } catch (e: Throwable) {
            OAIDLog.print("$brand Settings path failed: ${e.message}")
            return null
        }
        // Reached only with a non-empty oaid. A pps_track_limit of "true" in any case, "1" or "2"
        // returns null, so the caller has to ask another source.
        if ("true".equals(trackLimitEnabled, ignoreCase = true) || trackLimitEnabled == "1" || trackLimitEnabled == "2") {
            OAIDLog.print("$brand: Settings reports tracking limited (${trackLimitEnabled}), " +
                    "falling through to AIDL for authoritative check; cached oaid=$oaid")
            return null
        }

        OAIDLog.print("$brand OAID from Settings: $oaid")
        return oaid
    }

    @JvmStatic
    fun formatLogTag(tag: String, message: String?): String {
        val safeMessage = message ?: ""
        // With logging disabled, the result is the bracketed form: tag "Net" with a null message
        // gives "[Net][]".
        if (!LogConfig.getInstance().isEnabled(null)) {
            return "[$tag][$safeMessage]"
        }
        return String.format("", tag, safeMessage)
    }

    fun logTagged(tag: String, message: String?) {
        formatLogTag(tag, message)
    }

    @JvmStatic
    fun logStackTrace(e: Throwable) = getStackTrace(e)

    fun getStackTrace(e: Throwable) {
        try {
            StringWriter().apply { e.printStackTrace(PrintWriter(this)) }.toString()
        } catch (ignore: Throwable) {
        }
    }

}
