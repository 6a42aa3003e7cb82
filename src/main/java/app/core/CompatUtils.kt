/*
 * Groups unrelated static helpers in a companion object that holds no mutable state. They read a
 * string from an APK signing block, check storage and network, compare ad-cache task keys, and
 * adjust status-bar flags and detect notches through reflection. Others size, tint and place
 * TextView compound drawables, round numbers, order nullable values, and AES-encrypt to hex. The
 * only calls between helpers are logMap into logMessage, getAppContext into rethrowIfFatal, and
 * both cipher methods into getIv, whose result must be a 16-byte IV for the CBC cipher init to
 * succeed.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garrilix.wrapper.ad.cache.AdCachePolicyKind
import com.garrilix.wrapper.ad.cache.AdCacheTaskRelation
import com.fenriza.step.lib.TodayStepData
import com.meituan.android.walle.SignatureNotFoundException
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.lang.reflect.InvocationTargetException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

abstract class CompatUtils {
    companion object {
        /**
         * Opens the APK read-only, finds its end record, parses the signing-block map from it and
         * returns the entry under one fixed ID decoded as UTF-8. It returns null when that entry
         * is absent or when an IOException or SignatureNotFoundException is thrown.
         */
        @JvmStatic
        fun readChannelFromApk(apkFile: File): String? {
            var file: RandomAccessFile? = null
            var fileChannel: FileChannel? = null
            return try {
                file = RandomAccessFile(apkFile, "r")
                fileChannel = file.channel
                val result = ErrorReporter.readEndRecord(fileChannel)
                val map = ErrorReporter.findSigningBlocks(result!!.buffer)
                // 渠道信息所在块的 ID
                val bb = map?.get(1903654775)
                val array: ByteArray? = if (bb != null) {
                    // The buffer may be a view into a larger backing array, so arrayOffset is
                    // added to position and limit; e.g. offset 8, position 4, limit 20 copies
                    // indices 12 up to 28, exclusive.
                    val start: Int = bb.arrayOffset() + bb.position()
                    val end: Int = bb.arrayOffset() + bb.limit()
                    Arrays.copyOfRange(bb.array(), start, end)
                } else null
                if (array != null) String(array, Charsets.UTF_8) else null
            } catch (e: IOException) {
                null
            } catch (e: SignatureNotFoundException) {
                null
            } finally {
                // Each close has its own try, so a failure closing the channel still lets the file
                // close; close errors are dropped because the return value is already decided.
                try {
                    fileChannel?.close()
                } catch (e: IOException) {
                }
                try {
                    file?.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * Column list for MediaStore cursor queries; any caller reading columns by index depends
         * on this order.
         */
        @JvmField
        val mediaProjection = arrayOf(
            "", MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.ORIENTATION
        )

        @JvmStatic
        fun isExternalStorageAvailable(): Boolean {
            val state = Environment.getExternalStorageState()
            // Both the mounted and the read-only mounted states count, so true does not mean the
            // storage is writable.
            return state != null && state.length > 0 && (Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state)
                    && Environment.getExternalStorageDirectory() != null
        }

        /**
         * True only for a non-legacy policy kind with the same policyId as the task, and then only
         * if no rewarded generation is given or the task's modeGeneration differs from it; e.g.
         * with matching policyId, generation 5 against rewardedGeneration 5 gives false, against 4
         * gives true.
         */
        @JvmStatic
        fun matchesPolicy(
            taskKey: AdCacheTaskKey,
            mode4PolicyKind: AdCachePolicyKind,
            rewardedGeneration: Long?,
        ): Boolean {
            if (mode4PolicyKind.isLegacy || taskKey.policyId != mode4PolicyKind.policyId) {
                return false
            }
            return rewardedGeneration == null || taskKey.modeGeneration != rewardedGeneration
        }

        /**
         * Checks run in order: no slot key gives INCOMPATIBLE_POOL, full equality gives SAME_TASK,
         * and an equal compatibilityKey gives COMPATIBLE_POOL. Equality is tested first, so
         * identical keys are never reported as merely compatible.
         */
        @JvmStatic
        fun resolveTaskRelation(sourceTaskKey: AdCacheTaskKey, slotTaskKey: AdCacheTaskKey?): AdCacheTaskRelation = when {
            slotTaskKey == null -> AdCacheTaskRelation.INCOMPATIBLE_POOL
            sourceTaskKey == slotTaskKey -> AdCacheTaskRelation.SAME_TASK
            sourceTaskKey.compatibilityKey == slotTaskKey.compatibilityKey -> AdCacheTaskRelation.COMPATIBLE_POOL
            else -> AdCacheTaskRelation.INCOMPATIBLE_POOL
        }

        /**
         * Reads an int system property through reflection on the hidden SystemProperties class and
         * reports whether it equals 1. It returns false when the manufacturer does not match or
         * any reflective step throws.
         */
        @JvmStatic
        fun isSystemPropertyFlagSet(activity: Activity): Boolean {
            if (Build.MANUFACTURER == "") {
                try {
                    val clss = activity.classLoader.loadClass("android.os.SystemProperties")
                    val method = clss.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                    // getInt is static, so the receiver passed to invoke is ignored.
                    return method.invoke(clss, "", 0) as Int == 1
                } catch (e: NoSuchMethodException) {
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                } catch (e: ClassNotFoundException) {
                }
            }
            return false
        }

        @JvmStatic
        fun hasTextOrDrawable(textView: TextView): Boolean {
            // True when the text is non-empty or any of the four compound drawables is non-null.
            return !TextUtils.isEmpty(textView.text) || textView.compoundDrawables.any { it != null }
        }

        /**
         * Math.round(Float) rounds half up and clamps to the Int range, e.g. 2.5f gives 3 and
         * -2.5f gives -2; NaN is rejected because Math.round would quietly return 0 for it.
         */
        @JvmStatic
        fun roundToInt(f: Float): Int {
            if (f.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(f)
        }

        /**
         * Lets callers that catch Throwable pass VirtualMachineError (such as OutOfMemoryError)
         * and ThreadDeath back up; any other throwable returns normally for the caller to handle.
         */
        @JvmStatic
        fun rethrowIfFatal(t: Throwable) {
            if (t is VirtualMachineError) {
                throw t
            }
            if (t is ThreadDeath) {
                throw t
            }
        }

        @Synchronized
        @JvmStatic
        fun logMap(context: Context?, e: Map<*, *>) {
            logMessage(context, e.toString())
        }

        /**
         * Tries two vendor-specific dark-icon tweaks by reflection, each in its own try so a
         * missing class or field skips only that step, then makes the status bar transparent with
         * content laid out beneath it.
         */
        @JvmStatic
        fun applyDarkStatusBar(act: Activity) {
            // 小米
            val window: Window = act.window
            val clazz = window.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The flag comes from a static field, so the object passed to getInt is ignored.
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                extraFlagField.invoke(act.window, 0, darkModeFlag) // 只需要状态栏透明
            } catch (ignored: java.lang.Exception) {
            }

            // 魅族
            try {
                val lp: WindowManager.LayoutParams = act.window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val targetField = WindowManager.LayoutParams::class.java
                    .getDeclaredField("")
                darkFlag.isAccessible = true
                targetField.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = targetField.getInt(lp)
                // AND with the inverted bit clears only that bit and keeps the rest; e.g. 0b1011
                // with bit 0b0010 becomes 0b1001.
                value = value and bit.inv()
                targetField.setInt(lp, value)
                // LayoutParams changes take effect only once assigned back to the window.
                act.window.attributes = lp
            } catch (ignored: Exception) {
            }

            // 透明状态栏，布局延伸到状态栏下方
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // statusBarColor is only drawn when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
            // FLAG_TRANSLUCENT_STATUS is cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Assignment replaces any systemUiVisibility flags set earlier rather than adding to
            // them.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }

        /**
         * Runs the same steps in the same order as applyDarkStatusBar; an edit to one is not
         * picked up by the other.
         */
        @JvmStatic
        fun applyDarkStatusBarFallback(act: Activity) {
            // 小米
            val window: Window = act.window
            val clazz = window.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                extraFlagField.invoke(act.window, 0, darkModeFlag) // 只需要状态栏透明
            } catch (ignored: java.lang.Exception) {
            }

            // 魅族
            try {
                val lp: WindowManager.LayoutParams = act.window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val targetField = WindowManager.LayoutParams::class.java
                    .getDeclaredField("")
                darkFlag.isAccessible = true
                targetField.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = targetField.getInt(lp)
                value = value and bit.inv()
                targetField.setInt(lp, value)
                act.window.attributes = lp
            } catch (ignored: java.lang.Exception) {
            }

            // 透明状态栏，布局延伸到状态栏下方
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }

        /**
         * Null drawables and a fully transparent tint are skipped. mutate() comes first so the
         * filter does not spread to other drawables sharing the same constant state. Android Q and
         * later take BlendModeColorFilter; older releases use the PorterDuff overload, where
         * SRC_IN keeps the drawable's alpha shape in the tint color.
         */
        @JvmStatic
        fun tintDrawable(drawable: Drawable?, tint: Int) {
            if (drawable == null) {
                return
            }
            if (tint == Color.TRANSPARENT) {
                return
            }
            drawable.mutate()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_IN)
            } else drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }

        /**
         * If both sizes are non-positive, the intrinsic size is used; if both are positive, they
         * are used as given. If only one is positive, the other is scaled by the intrinsic aspect
         * ratio with integer division; e.g. width 48, height 0 and intrinsic 24x12 give 48x24.
         */
        @JvmStatic
        fun setDrawableBounds(drawable: Drawable?, width: Int, height: Int) {
            if (drawable == null) {
                return
            }
            if (width <= 0 && height <= 0) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                return
            }
            if (width > 0 && height > 0) {
                drawable.setBounds(0, 0, width, height)
                return
            }
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // An unknown intrinsic size falls back to the requested value. The divisor is
            // therefore always the positive requested side or a positive intrinsic side and never
            // zero; with width given and intrinsic width unknown, the height simply equals
            // resolvedHeight.
            val resolvedWidth = if (intrinsicWidth > 0) intrinsicWidth else width
            val resolvedHeight = if (intrinsicHeight > 0) intrinsicHeight else height
            if (width > 0) {
                drawable.setBounds(
                    0,
                    0,
                    width,
                    resolvedHeight * width / resolvedWidth
                )
            } else {
                drawable.setBounds(
                    0,
                    0,
                    resolvedWidth * height / resolvedHeight,
                    height
                )
            }
        }

        /**
         * Values 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value gives null, which
         * applyEllipsize passes on to disable ellipsizing.
         */
        @JvmStatic
        fun toTruncateAt(value: Int): TextUtils.TruncateAt? = when (value) {
            1 -> TextUtils.TruncateAt.START
            2 -> TextUtils.TruncateAt.MIDDLE
            3 -> TextUtils.TruncateAt.END
            4 -> TextUtils.TruncateAt.MARQUEE
            else -> null
        }

        /**
         * Resolves START and END to LEFT and RIGHT for the current layout direction, then puts the
         * drawable on that one side and clears the other three. A combined gravity such as
         * LEFT|TOP matches no branch and clears all four. setCompoundDrawables does not set
         * bounds, so they must be set beforehand, e.g. with setDrawableBounds.
         */
        @JvmStatic
        fun setCompoundDrawableByGravity(
            textView: TextView,
            drawable: Drawable?,
            gravity: Int,
        ) {
            when (Gravity.getAbsoluteGravity(gravity, textView.resources.configuration.layoutDirection)) {
                Gravity.LEFT -> textView.setCompoundDrawables(drawable, null, null, null)
                Gravity.RIGHT -> textView.setCompoundDrawables(null, null, drawable, null)
                Gravity.TOP -> textView.setCompoundDrawables(null, drawable, null, null)
                Gravity.BOTTOM -> textView.setCompoundDrawables(null, null, null, drawable)
                else -> textView.setCompoundDrawables(null, null, null, null)
            }
        }

        @Synchronized
        @JvmStatic
        fun logMessage(context: Context?, message: String?) {
            if (TextUtils.isEmpty(message)) return
        }

        /**
         * Calls a static vendor method by reflection; any failure, including the class being
         * absent, leaves the default false.
         */
        @JvmStatic
        fun isHuaweiNotch(act: Activity): Boolean {
            var ret = false
            try {
                val cl = act.classLoader
                val clz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val method = clz.getMethod("hasNotchInScreen")
                // A non-Boolean result throws ClassCastException, which the catch also turns into
                // false.
                ret = method.invoke(clz) as Boolean
            } catch (ignored: java.lang.Exception) {
            }
            return ret
        }

        /**
         * Same reflective pattern, passing a fixed feature constant to isFeatureSupport; any
         * failure returns false.
         */
        @JvmStatic
        fun hasFtNotch(act: Activity): Boolean {
            var hasNotch = false
            try {
                val classLoader = act.classLoader
                val ftClass = classLoader.loadClass("android.util.FtFeature")
                val method = ftClass.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                hasNotch = method.invoke(ftClass, 0x00000020) as Boolean
            } catch (e: java.lang.Exception) {
            }
            return hasNotch
        }


        /**
         * Returns early when the mode is unchanged. A marquee scrolls only while the view is
         * selected, so MARQUEE also sets selected and focusable, and a repeat limit of -1 repeats
         * forever. Switching away from MARQUEE leaves selected and focusable as they were.
         */
        @JvmStatic
        fun applyEllipsize(textView: TextView, truncateAt: TextUtils.TruncateAt?) {
            if (textView.ellipsize == truncateAt) {
                return
            }
            textView.ellipsize = truncateAt
            if (truncateAt != TextUtils.TruncateAt.MARQUEE) {
                return
            }
            if (!textView.isSelected) {
                textView.isSelected = true
            }
            if (!textView.isFocusable) {
                textView.isFocusable = true
            }
            textView.marqueeRepeatLimit = -1
        }

        @Throws(JSONException::class)
        @JvmStatic
        fun stepDataToJson(step: TodayStepData): JSONObject {
            val jsonobj = JSONObject()
            jsonobj.put("today", step.today)
            jsonobj.put("sportDate", step.date / 1000)
            jsonobj.put("stepNum", step.step)
            jsonobj.put("", String.format("", step.step * 0.60f / 1000))
            // 消耗卡路里
            jsonobj.put("kaluli", String.format("", step.step * 0.60f * 60 * 1.036f / 1000))
            return jsonobj
        }

        /**
         * Clamps before rounding because Math.round(Double) returns a Long, and toInt() on an
         * out-of-range Long wraps instead of clamping; e.g. 3.0E9 gives Int.MAX_VALUE, 2.5 gives 3
         * and -2.5 gives -2.
         */
        @JvmStatic
        fun toSafeInt(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return when {
                value > Int.MAX_VALUE -> {
                    Int.MAX_VALUE
                }
                value < Int.MIN_VALUE -> {
                    Int.MIN_VALUE
                }
                else -> {
                    Math.round(value).toInt()
                }
            }
        }

        @JvmStatic
        fun getTypefaceByStyle(style: Int): Typeface = when (style) {
            1 -> Typeface.DEFAULT_BOLD
            2, 3 -> Typeface.MONOSPACE
            else -> Typeface.DEFAULT
        }

        /**
         * Checks only isAvailable on the active network, not whether it is connected; with no
         * active network it returns false.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = manager.activeNetworkInfo
            return if (networkInfo != null) networkInfo.isAvailable else false
        }

        /**
         * compoundDrawables is ordered left, top, right, bottom, hence RIGHT reads index 2 and TOP
         * index 1; as in the setter, a combined or unknown gravity gives null.
         */
        @JvmStatic
        fun getCompoundDrawableByGravity(textView: TextView, gravity: Int): Drawable? {
            val compoundDrawables = textView.compoundDrawables
            return when (Gravity.getAbsoluteGravity(gravity, textView.resources.configuration.layoutDirection)) {
                Gravity.LEFT -> compoundDrawables[0]
                Gravity.RIGHT -> compoundDrawables[2]
                Gravity.TOP -> compoundDrawables[1]
                Gravity.BOTTOM -> compoundDrawables[3]
                else -> null
            }
        }

        @JvmStatic
        fun getAppContext(context: Context?): Context {
            if (context == null) {
                throw IllegalArgumentException("context must not be null")
            }
            // Falls back to the given context when applicationContext is null or the call throws a
            // non-fatal error; fatal errors propagate through rethrowIfFatal.
            return try {
                context.applicationContext ?: context
            } catch (e: Throwable) {
                rethrowIfFatal(e)
                context
            }
        }

        /**
         * Orders null before any value. The identity test handles two nulls and the same instance;
         * after it, a null source gives -1, a null destination gives 1, and otherwise natural
         * compareTo applies; e.g. (null, 5) gives -1 and (5, null) gives 1.
         */
        @JvmStatic
        fun <T : Comparable<T>> compareNullable(sourceNumber: T?, destinationNumber: T?): Int {
            return if (sourceNumber === destinationNumber) {
                0
            } else if (sourceNumber == null) {
                -1
            } else if (destinationNumber == null) {
                1
            } else {
                sourceNumber.compareTo(destinationNumber)
            }
        }

        /**
         * Parses hex two characters per byte, decrypts with AES/CBC/PKCS5 using the KeyUtils key
         * and the getIv IV, and decodes the result as UTF-8. Any failure, such as null input, bad
         * hex or bad padding, yields null. An odd-length string loses its last character because
         * length / 2 truncates, e.g. "0A1" gives one byte.
         */
        @JvmStatic
        fun decryptHex(hex: String?): String? {
            return try {
                val raw = KeyUtils.getKey(byteArrayOf())
                val bytes = ByteArray(hex!!.length / 2)
                for (i in bytes.indices) {
                    val index = i * 2
                    val j = hex.substring(index, index + 2)
                    // toInt(16) accepts either case; values 128 to 255 become negative bytes with
                    // the same bit pattern, e.g. "FF" gives 255 and then -1.
                    val int = j.toInt(16)
                    bytes[i] = int.toByte()
                }
                val skeySpec = SecretKeySpec(raw, "AES")
                // "算法/模式/补码方式"
                val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // algorithm/mode/complement this way
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(getIv()))
                val decrypted = cipher.doFinal(bytes)
                String(decrypted)
            } catch (e: java.lang.Exception) {
                null
            }
        }

        /**
         * Encrypts the UTF-8 bytes with the same key, IV and transformation decryptHex uses, so
         * its output decrypts there, then hex-encodes in uppercase; null content or any cipher
         * failure returns null.
         */
        @JvmStatic
        fun encryptToHex(content: String?): String? {
            var encrypted: ByteArray? = null
            try {
                val raw = KeyUtils.getKey(byteArrayOf())
                val clear = content!!.toByteArray()
                val skeySpec = SecretKeySpec(raw, "AES")
                // "算法/模式/补码方式"NoPadding PkcsPadding
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // algorithm/mode/complement this way
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(getIv()))
                encrypted = cipher.doFinal(clear)
            } catch (ignored: java.lang.Exception) {
            }
            if (encrypted != null) {
                val result = StringBuffer(encrypted.size * 2)
                for (i in encrypted.indices) {
                    // The mask after shr 4 strips sign extension, so a negative byte still gives
                    // one digit; e.g. byte -1 (0xFF) gives "F" then "F".
                    result.append("0123456789ABCDEF"[encrypted[i].toInt() shr 4 and 0x0f])
                    result.append("0123456789ABCDEF"[encrypted[i].toInt() and 0x0f])
                }
                return result.toString()
            }
            return null
        }


        /**
         * Derives the IV by passing a digest through KeyUtils.getKey; on any exception it falls
         * back to a fresh 16-byte array, the block size CBC requires.
         */
        @JvmStatic
        fun getIv(): ByteArray {
            return try {
                val md5 = ErrorReporter.digest("".toByteArray(Charsets.UTF_8))
                KeyUtils.getKey(md5)
            } catch (e: java.lang.Exception) {
                ByteArray(16)
            }
        }
    }
}
