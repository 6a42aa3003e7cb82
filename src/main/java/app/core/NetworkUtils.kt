// ContinuationImpl 等协程实现类为标准库内部类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.garrilix.common.app.JlApp
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Singleton of unrelated helpers: preference writes, view detaching, recursive deletion, Settings
 * and system-property reads for vendor checks, reflective calls, coroutine construction, MD5
 * hashing and index-paired lookup tables.
 */
object NetworkUtils {
    var publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB"

    var pendingFlag = false

    fun savePreferences(
        context: Context,
        preferenceName: String,
        preferences: HashMap<String, String>
    ) {
        // Every map entry is written as a String, overwriting any existing value for that key and
        // leaving keys not in the map untouched.
        val editor =
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit() ?: return
        for (key in preferences.keys) {
            editor.putString(key, preferences[key])
        }
        // commit writes synchronously on the calling thread and its Boolean result is ignored, so
        // a failed write goes unreported; an empty map still commits an empty edit.
        editor.commit()
    }



    /**
     * No-op when the view is null or its parent is not a ViewGroup, for example a detached view
     * whose parent is null.
     */
    fun removeFromParent(view: View?) {
        if (view == null) {
            return
        }
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }



    /**
     * ContinuationImpl.intercepted asks the context's ContinuationInterceptor, typically a
     * dispatcher, to wrap the continuation so that resuming it runs there; other continuation
     * types, or contexts without an interceptor, come back unchanged.
     */
    fun interceptContinuation(continuation: Continuation<*>): Continuation<*> {
        return (continuation as? ContinuationImpl)?.intercepted()
            ?: continuation
    }


    /**
     * Deletes the tree depth-first: children go before their directory because File.delete fails
     * on a non-empty directory. A missing path or a plain file is left untouched, and every delete
     * result is ignored, so a partial failure is silent.
     */
    fun deleteRecursively(path: String) {
        val file = File(path)
        if (file.exists() && file.isDirectory()) {
            // 列出目录中的所有文件和子目录
            val files = file.listFiles()
            // listFiles returns null on an I/O error; the children are then skipped and the final
            // delete succeeds only if the directory is already empty.
            if (files != null) {
                for (child in files) {
                    // 如果是目录，递归删除子目录中的文件和目录
                    if (child.isDirectory) {
                        deleteRecursively(child.absolutePath)
                    } else {
                        // 如果是文件，直接删除
                        child.delete()
                    }
                }
            }
            // 删除空目录
            file.delete()
        }
    }

    /**
     * 从系统设置（Global，其次 Secure）读取 pps_oaid。
     * 若 pps_track_limit 表示限制广告跟踪，则返回 null。
     */
    fun readPpsOaid(context: Context): String? {
        try {
            val cResolver = context.getContentResolver() ?: return null
            // Global wins; Secure is read only when the Global value is null or empty, and empty
            // from both gives null.
            var oaid = Settings.Global.getString(cResolver, "pps_oaid")
            if (TextUtils.isEmpty(oaid)) {
                oaid = Settings.Secure.getString(cResolver, "pps_oaid")
            }
            if (TextUtils.isEmpty(oaid)) {
                return null
            }
            // The limit flag uses the same Global-then-Secure fallback; if both are absent it
            // stays null and the OAID is returned.
            var trackLimit = Settings.Global.getString(cResolver, "pps_track_limit")
            if (TextUtils.isEmpty(trackLimit)) {
                trackLimit =
                    Settings.Secure.getString(cResolver, "pps_track_limit")
            }
            // "true" in any letter case, "1" or "2" suppress the OAID; any other value, such as
            // "0" or "false", keeps it.
            if ("true".equals(trackLimit, ignoreCase = true) || "1" == trackLimit || "2" == trackLimit) {
                oaid = null
            }
            return oaid
        } catch (t: Throwable) {
            // Any Throwable is first handed to CompatUtils.rethrowIfFatal; if that returns
            // normally, the lookup yields null.
            CompatUtils.rethrowIfFatal(t)
            return null
        }
    }

    val isMiui: Boolean
        get() {
            // Empty means the property is absent. The first character is dropped and the rest
            // parsed, so "V10" gives 10 and true, "V5" gives false, and a remainder that is not a
            // plain integer gives false through NumberFormatException.
            val miuiVersionName = if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                getSystemProperty("ro.miui.ui.version.name")
            } else {
                ""
            }
            if (!miuiVersionName.isEmpty()) {
                return try {
                    val num = miuiVersionName.substring(1).toInt()
                    num >= 6
                } catch (e: NumberFormatException) {
                    false
                }
            }
            return false
        }

    val isEmui: Boolean
        get() {
            // True for any non-empty value of ro.build.version.emui, whatever version it names.
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
        }

    val isFlyme: Boolean
        get() {
            var meizuFlymeOSFlag: String = ""
            // Only display ids containing "flyme" in any letter case go on to the version check;
            // everything else is false.
            if (getSystemProperty("ro.build.display.id")
                    .lowercase().contains("flyme")
            ) {
                meizuFlymeOSFlag = getSystemProperty("ro.build.display.id")
            } else {
                return false
            }
            if (meizuFlymeOSFlag.isEmpty()) {
                return false
            } else
                try {
                    // The version is one digit at a fixed index: "Flyme OS 4.5" reads index 9,
                    // giving '4' and true, while "Flyme 6.1.0A" reads index 6, giving '6' and
                    // true; a non-digit there gives false.
                    val version = if (meizuFlymeOSFlag.lowercase()
                            .contains("os")
                    ) {
                        Integer.valueOf(meizuFlymeOSFlag.substring(9, 10))
                            .toInt()
                    } else {
                        Integer.valueOf(meizuFlymeOSFlag.substring(6, 7))
                            .toInt()
                    }
                    return version >= 4
                } catch (e: NumberFormatException) {
//        获取数字失败则直接返回false处理
                    return false
                }
        }

    /**
     * Reads a property through reflection on android.os.SystemProperties.get(key, default) with ""
     * as default, so an unset property and any reflection failure both return "" and callers treat
     * empty as absent.
     */
    fun getSystemProperty(property: String): String {
        return try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getMethod(
                "get",
                String::class.java,
                String::class.java
            )
            // The first invoke argument is the receiver, which Method.invoke ignores for this
            // static method.
            method.invoke(spClz, property, "") as String
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Looks for setBitmap with exactly the types in param, starting at the runtime class and
     * moving up, so the most derived declaration wins and private ones are found by
     * getDeclaredMethod.
     */
    fun invokeSetBitmap(obj: Any, param: Array<Class<*>?>, value: Array<Any?>?) {
        var method: Method? = null

        var clazz: Class<*> = obj.javaClass
        while (clazz != Any::class.java) {
            try {
                method = clazz.getDeclaredMethod("setBitmap", *param)
                break
            } catch (e: Exception) {
                // Not declared at this level, so the search moves one superclass up; it stops
                // before Any and never searches Any itself.
                clazz = clazz.superclass
            }
        }

        // If no class declares a match, the call does nothing.
        if (method != null) {
            try {
                method.setAccessible(true)

                // A null value array invokes with no arguments; argument mismatches, access
                // failures and exceptions thrown inside setBitmap are all swallowed.
                method.invoke(obj, *(value ?: emptyArray()))
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
        }
    }

    @JvmStatic
    fun getVersionCode(): Int {
        val applicationContext = JlApp.instance.applicationContext
        var versionCode = 0
        try {
            val packageInfo = applicationContext.packageManager.getPackageInfo(
                applicationContext.packageName, 0
            )
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode
            }
        } catch (e: Exception) {

        }

        return versionCode
    }


    // label 记录执行阶段：0 调用函数，1 返回恢复结果
    fun createCoroutine(
        block: (Any) -> Any?,
        completion: Continuation<Any?>
    ): Continuation<*> {
        // Builds a coroutine that has not started, with completion as its final continuation;
        // resuming the returned continuation, e.g. with Unit, runs block. A suspend lambda is a
        // BaseContinuationImpl and creates itself; a plain function gets the one-shot wrapper
        // below.
        if (block is BaseContinuationImpl) {
            return block.create(completion)
        }
        val context = completion.context
        // RestrictedContinuationImpl accepts only EmptyCoroutineContext; any other context needs
        // ContinuationImpl so that interception and the context's elements stay available to
        // block.
        return if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(completion) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // A failed first resume rethrows here before block runs; block gets
                            // this wrapper as its continuation, and if it suspends it later
                            // resumes the wrapper into label 1.
                            result.getOrThrow()
                            block(this)
                        }
                        1 -> {
                            // Moving to 2 makes any further resume throw; the value returned here
                            // completes completion through BaseContinuationImpl.resumeWith.
                            label = 2
                            result.getOrThrow()
                        }
                        else -> throw IllegalStateException("Coroutine has already completed")
                    }
            }
        } else {
            // Same three-state machine as the restricted branch, but bound to completion's
            // context.
            object : ContinuationImpl(completion, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            block(this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> throw IllegalStateException("Coroutine has already completed")
                    }
            }
        }
    }

    /**
     * Same as createCoroutine except block also gets receiver first, and a suspend-lambda block is
     * created through create(receiver, completion).
     */
    fun createCoroutineWithReceiver(
        block: (Any?, Any) -> Any?,
        receiver: Any?,
        completion: Continuation<Any?>
    ): Continuation<*> {
        if (block is BaseContinuationImpl) {
            return block.create(receiver, completion)
        }
        val context = completion.context
        return if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(completion) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            // receiver is captured at creation and passed unchanged on the single
                            // call.
                            block(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> throw IllegalStateException("Coroutine has already completed")
                    }
            }
        } else {
            object : ContinuationImpl(completion, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            block(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> throw IllegalStateException("Coroutine has already completed")
                    }
            }
        }
    }

    /**
     * Big-endian: 0x01020304 becomes [1, 2, 3, 4]. In value shr 8 % 256 the % binds tighter than
     * infix shr, so it means value shr 8, and toByte keeps the low 8 bits of each shift.
     */
    fun intToBytes(value: Int): ByteArray {
        val result = ByteArray(4)
        // For negative input % 256 gives a negative remainder that is still congruent mod 256, so
        // toByte yields the right byte, e.g. -1 gives 0xFF.
        result[3] = (value % 256).toByte()//低字节
        result[2] = (value shr 8 % 256).toByte()
        result[1] = (value shr 16 % 256).toByte()
        result[0] = (value shr 24 % 256).toByte()//高字节
        return result
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 of the UTF-8 bytes; null or empty input
     * returns "" rather than a digest.
     */
    fun md5(string: String?): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5: MessageDigest? = null
        try {
            md5 = MessageDigest.getInstance("MD5")
            md5!!.reset()
            md5.update(string!!.toByteArray(Charsets.UTF_8))
        } catch (e: NoSuchAlgorithmException) {
            System.exit(-1)
        } catch (e: UnsupportedEncodingException) {
        }

        val byteArray = md5!!.digest()
        val md5StrBuff = StringBuffer()

        for (aByteArray in byteArray) {
            // Masking with 0xFF maps negative bytes to 0..255, e.g. -1 to "ff"; toHexString drops
            // leading zeros, so 0x0A gives "a" and is padded to "0a".
            if (Integer.toHexString(0xFF and aByteArray.toInt()).length == 1) md5StrBuff.append("0")
                .append(Integer.toHexString(0xFF and aByteArray.toInt())) else md5StrBuff.append(
                Integer.toHexString(0xFF and aByteArray.toInt())
            )
        }
        return md5StrBuff.toString()

    }

    fun isEmui3(): Boolean {
        // True when the EMUI value contains "EmotionUI_3.0" or "EmotionUI_3.1", or equals exactly
        // "EmotionUI 3"; without EMUI every test sees "" and fails.
        val emuiVerison = if (isEmui) getSystemProperty("ro.build.version.emui") else ""
        return emuiVerison.contains("EmotionUI_3.0") || (if (isEmui) getSystemProperty("ro.build.version.emui") else "") == "EmotionUI 3"
                || emuiVerison.contains("EmotionUI_3.1")
    }

    /**
     * Builds the text for an empty half-open range, e.g. (5, 3) gives "Random range is empty: [5,
     * 3).".
     */
    fun emptyRangeMessage(from: Number, until: Number): String =
        "Random range is empty: [$from, $until)."

    // 基数与附加位数查找表
    val offsetBases: IntArray = intArrayOf(
        1, 5, 9, 13, 17, 25, 33, 41, 49, 65, 81, 97, 113, 145, 177, 209, 241, 305, 369, 497,
        753, 1265, 2289, 4337, 8433, 16625
    )
    /**
     * Pairs with offsetBases by index over 26 entries, tiling contiguous ranges: each next base is
     * base plus 2^bits, e.g. 17 with 3 bits covers 17 to 24 and 25 follows; the last, 16625, takes
     * 24 bits.
     */
    val offsetExtraBits: IntArray = intArrayOf(
        2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 7, 8, 9, 10, 11, 12, 13, 24
    )
    /**
     * lengthBases and lengthExtraBits both have 24 entries under the same rule; the first six take
     * no extra bits and cover one value each, then 6 with 1 bit covers 6 to 7 and 8 follows.
     */
    val lengthBases: IntArray = intArrayOf(
        0, 1, 2, 3, 4, 5, 6, 8, 10, 14, 18, 26, 34, 50, 66, 98, 130, 194, 322, 578, 1090,
        2114, 6210, 22594
    )
    val lengthExtraBits: IntArray = intArrayOf(
        0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 7, 8, 9, 10, 12, 14, 24
    )
    /**
     * Pairs with distanceExtraBits over 24 entries by the same rule, starting at 2, e.g. 10 with 1
     * bit covers 10 to 11 and 12 follows.
     */
    val distanceBases: IntArray = intArrayOf(
        2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 18, 22, 30, 38, 54, 70, 102, 134, 198, 326, 582,
        1094, 2118
    )
    val distanceExtraBits: IntArray = intArrayOf(
        0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 7, 8, 9, 10, 24
    )
    /**
     * Pairs with blockOffsets by index; the nine (type, offset) pairs use each combination of 0, 8
     * and 16 exactly once.
     */
    val blockTypes: IntArray = intArrayOf(0, 0, 8, 8, 0, 16, 8, 16, 16)

    val blockOffsets: IntArray = intArrayOf(0, 8, 0, 8, 16, 0, 16, 8, 16)
}
