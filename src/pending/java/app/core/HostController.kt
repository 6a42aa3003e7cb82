/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on the constructor used
 * and the method called. Each method casts the slots to the type it needs: OAID lookup against
 * IdProvider and FlagProvider, playback forwarded to a VideoPlayer and control UI to
 * PlayerControls, layout setters for a View and its MarginLayoutParams, a media preview launcher,
 * a downloaded-archive check, and a log upload and cleanup. A method called on an instance whose
 * slots hold other types fails on the cast, so each instance must only be used for the role its
 * construction set up. getInstance lazily creates one shared instance.
 */
package app.core

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Path
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrilix.tool2.R
import com.luck.picture.libTool.SelectorTransparentActivity
import com.luck.picture.libTool.config.MediaType
import com.luck.picture.libTool.entity.LocalMedia
import com.luck.picture.libTool.utils.u11ba
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import org.json.JSONObject

class HostController : IdProvider, VideoPlayer, PlayerControls {

    companion object {
        /**
         * Public and mutable; getInstance creates it only when it is null, under the companion's
         * lock.
         */
        @JvmField
        var instance: HostController? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): HostController {
            if (instance == null) {
                instance = HostController()
            }
            return instance!!
        }

        // Uploads the newest log that is not today's, then deletes the older files;
        // the uploaded file is kept when the upload fails.
        @JvmStatic
        fun cleanOldLogs(ua: HostController) {
            // Locks on the given controller, so cleanups of the same controller run one at a time;
            // here primary is the log directory and secondary an ApdidService.
            synchronized(ua) {
                // Returns without any work when the directory is missing, is not a directory, or
                // lists no files.
                if (ua.primary != null && (ua.primary as File).exists() && (ua.primary as File).isDirectory && (ua.primary as File).list().size != 0) {
                    val list = ArrayList<String>()
                    for (s in (ua.primary as File).list()) {
                        list.add(s)
                    }
                    // After sorting by name, the last entry is the upload candidate, and deletes
                    // starts at the full count, so every file is deleted unless the count is
                    // reduced below.
                    Collections.sort(list)
                    var nextElem = list[list.size - 1]
                    var deletes = list.size

                    val currentTime = Calendar.getInstance().time
                    val strCurrentTime = SimpleDateFormat("").format(currentTime)
                    if (nextElem == "$strCurrentTime.log") {
                        if (list.size < 2) {
                            return
                        }
                        // Example: for [a, b, today.log] this uploads b and sets deletes to 2, so
                        // a and b are removed; a failed upload lowers deletes to 1, so only a is
                        // removed and b is kept.
                        nextElem = list[list.size - 2]
                        deletes--
                    }
                    val fileText = FileTextReader.readFileText((ua.primary as File).absolutePath, nextElem)
                    val jsonObject1 = JSONObject()
                    var it = ""
                    try {
                        jsonObject1.put("type", "")
                        jsonObject1.put("error", fileText)
                        it = jsonObject1.toString()
                    } catch (e: Exception) {
                    }
                    // The uploaded file always sits at index deletes-1, so lowering the count by
                    // one excludes exactly that file from deletion.
                    if (!(ua.secondary as ApdidService).collectLog(it)) {
                        deletes--
                    }

                    for (i in 0 until deletes) {
                        File((ua.primary as File), list[i]).delete()
                    }
                }
            }
        }
    }

    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    override fun getOaid(context: Context): CollectResult {
        // Queries the OpenID service directly when there is no primary delegate or the
        // FlagProvider flag is set; otherwise the IdProvider in primary answers.
        if (primary == null || (secondary as FlagProvider).getFlag() as Boolean) {
            val intent = Intent()
            intent.component = ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")
            intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
            // Whatever fetch returns, including null, becomes the result's value.
            val strOAID = PermissionRequest(context, intent, KeyList(this, context, 0)).fetch() as String?
            val collectResult = CollectResult()
            collectResult.value = strOAID
            return collectResult
        }
        return (primary as IdProvider).getOaid(context)
    }
    /**
     * These overrides keep no state: the player calls go to primary as a VideoPlayer and the
     * control calls to secondary as PlayerControls.
     */
    override fun getBufferedPercentage(): Int {
        return (primary as VideoPlayer).getBufferedPercentage()
    }
    override fun getCurrentPosition(): Long {
        return (primary as VideoPlayer).getCurrentPosition()
    }
    override fun getCutoutHeight(): Int {
        return (secondary as PlayerControls).getCutoutHeight()
    }
    override fun getDuration(): Long {
        return (primary as VideoPlayer).getDuration()
    }
    override fun getSpeed(): Float {
        return (primary as VideoPlayer).getSpeed()
    }
    override fun hide() {
        (secondary as PlayerControls).hide()
    }
    override fun isLocked(): Boolean {
        return (secondary as PlayerControls).isLocked()
    }
    override fun isPlaying(): Boolean {
        return (primary as VideoPlayer).isPlaying()
    }
    override fun isShowing(): Boolean {
        return (secondary as PlayerControls).isShowing()
    }
    override fun pause() {
        (primary as VideoPlayer).pause()
    }
    override fun seekTo(position: Long) {
        (primary as VideoPlayer).seekTo(position)
    }
    override fun setLocked(z: Boolean) {
        (secondary as PlayerControls).setLocked(z)
    }
    override fun show() {
        (secondary as PlayerControls).show()
    }
    override fun start() {
        (primary as VideoPlayer).start()
    }
    override fun setEnabled(enabled: Boolean) {
        (primary as VideoPlayer).setEnabled(enabled)
    }
    override fun exitFullScreen() {
        (primary as VideoPlayer).exitFullScreen()
    }
    override fun scheduleAutoHide() {
        (secondary as PlayerControls).scheduleAutoHide()
    }
    override fun isFullScreen(): Boolean {
        return (primary as VideoPlayer).isFullScreen()
    }
    override fun enterFullScreen() {
        (primary as VideoPlayer).enterFullScreen()
    }
    override fun cancelAutoHide() {
        (secondary as PlayerControls).cancelAutoHide()
    }
    override fun startProgressUpdates() {
        (secondary as PlayerControls).startProgressUpdates()
    }
    override fun isSupported(context: Context?): Boolean {
        // A null context gives false. A true flag, or a missing primary, returns the flag; only a
        // false flag with a primary present asks the IdProvider.
        context ?: return false
        val supported = (secondary as FlagProvider).getFlag(context) as Boolean
        return if (primary == null || supported) {
            supported
        } else {
            (primary as IdProvider).isSupported(context)
        }
    }
    override fun hasCutout(): Boolean {
        return (secondary as PlayerControls).hasCutout()
    }
    override fun stopProgressUpdates() {
        (secondary as PlayerControls).stopProgressUpdates()
    }

    constructor(configSource: ConfigSource2?) {
        primary = configSource
        secondary = IntPair(3, 0)
    }

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor()

    /**
     * kind is ignored; unlike the two-argument constructor, the first argument goes into
     * secondary.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.secondary = secondary
        this.primary = primary
    }

    constructor(variant: Int) {
        // Any variant other than 12 stores two URL strings; 12 stores a new Path and leaves
        // secondary null.
        if (variant != 12) {
            primary = "https://cdn.example/images/2026/08-13/28704148.png"
            secondary = "https://cdn.example/images/2026/08-13/56321837.png"
        } else {
            primary = Path()
            secondary = null
        }
    }

    /**
     * These setters expect primary to be a View and secondary its MarginLayoutParams; reassigning
     * layoutParams after the change makes the view apply the new value.
     */
    fun setLeftMargin(leftMargin: Int) {
        (secondary as ViewGroup.MarginLayoutParams).leftMargin = leftMargin
        (primary as View).layoutParams = (secondary as ViewGroup.LayoutParams)
    }

    fun setTopMargin(topMargin: Int) {
        (secondary as ViewGroup.MarginLayoutParams).topMargin = topMargin
        (primary as View).layoutParams = (secondary as ViewGroup.LayoutParams)
    }

    /**
     * Width and height go through SizeUtils.toPx before they are stored; the margins are stored as
     * given.
     */
    fun setWidth(width: Float) {
        (secondary as ViewGroup.MarginLayoutParams).width = SizeUtils.toPx(width)
        (primary as View).layoutParams = (secondary as ViewGroup.LayoutParams)
    }

    fun setHeight(height: Float) {
        (secondary as ViewGroup.MarginLayoutParams).height = SizeUtils.toPx(height)
        (primary as View).layoutParams = (secondary as ViewGroup.LayoutParams)
    }

    /**
     * Expects primary to be an ActivitySelector and secondary an AlbumPickerConfig; a fast double
     * click returns silently.
     */
    fun startPreview(source: ArrayList<LocalMedia>) {
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        val activity = (primary as ActivitySelector).activityRef?.get() as Activity?
            ?: throw NullPointerException("PictureSelector.create(); # Activity is empty")
        if (source.isEmpty()) {
            throw NullPointerException("Preview source not null")
        }
        if (source.size > 0) {
            val config = secondary as AlbumPickerConfig
            // Continues only when an image engine is set or the media type is audio; otherwise it
            // throws, asking for setImageEngine.
            if (config.imageEngine != null || config.mediaType == MediaType.AUDIO) {
                val firstMedia = source[0].מ
                // When u11ba.බ accepts the first item's מ value, fadeTransition is turned off,
                // which later selects the configured enter animation instead of the fade.
                if (u11ba.බ(firstMedia)) {
                    config.fadeTransition = false
                }
                // The preview state is set to start at position 0 over the whole list, marked as
                // external.
                config.previewState.previewList = kotlin.collections.ub2f.ڃ(source)
                config.previewState.position = 0
                config.previewState.externalPreview = true
                config.previewState.totalCount = source.size
                val intent = Intent(activity, SelectorTransparentActivity::class.java)
                // A fragment, when one is held, starts the activity instead of the host activity.
                val fragment = (primary as ActivitySelector).fragmentRef?.get() as Fragment?
                if (fragment != null) {
                    fragment.startActivity(intent)
                } else {
                    activity.startActivity(intent)
                }
                val config = secondary as AlbumPickerConfig
                if (config.fadeTransition) {
                    val psAnimFadeIn = R.anim.ps_anim_fade_in
                    activity.overridePendingTransition(psAnimFadeIn, psAnimFadeIn)
                } else {
                    activity.overridePendingTransition(config.animationStyle.enterAnim, R.anim.ps_anim_fade_in)
                }
            } else {
                throw NullPointerException(
                    "Please set the API # .setImageEngine(" + ImageEngine2::class.simpleName + ");"
                )
            }
        } else {
            throw NullPointerException("#position# cannot be greater than #source.size#")
        }
    }

    /**
     * Expects primary to be a nullable DownloadRequest and secondary a DownloadState. It takes the
     * last .zip in the temp directory listing and compares its SHA-256 with the expected value. On
     * a match it extracts the archive into the temp directory, deletes the target directory and
     * renames the temp directory into its place. Any Throwable from these steps is logged and
     * reported instead of propagating.
     */
    fun checkAndUpdateLocalData() {
        LogUtil.logTag("LocalWebPayManager", "checkAndUpdateLocalData downloadListener onSuccess")
        val downloadState = secondary as DownloadState
        val downloadRequest = primary as DownloadRequest?
        if (downloadRequest != null) {
            LogUtil.logTag("LocalWebPayManager", "unzipAndCheckSHA256 dataSHA256:${downloadRequest.dataSha256}")
            try {
                val list = File(downloadState.tempDir).listFiles()
                var file: File? = null
                for (i in list.indices) {
                    if (list[i].name.endsWith(".zip")) {
                        file = list[i]
                    }
                }
                val sha256 = FileHasher.sha256(file)
                LogUtil.logTag("LocalWebPayManager", "unzipAndCheckSHA256 fileSha256:${sha256}")
                if (TextUtils.equals(sha256, downloadRequest.dataSha256)) {
                    LogUtil.logTag("LocalWebPayManager", "")
                    ODEXSupport.Build2(file!!.absolutePath, downloadState.tempDir)
                    val descDir = File(downloadState.targetDir)
                    val sourceDir = File(downloadState.tempDir)
                    if (descDir.exists()) {
                        SharedUtils.deleteRecursively(downloadState.targetDir)
                    }
                    // The rename result is only logged, and by then any earlier target directory
                    // has already been deleted.
                    val result = sourceDir.renameTo(descDir)
                    LogUtil.logTag("LocalWebPayManager", "unzipAndCheckSHA256 resultReNameTo:${result}")
                }
            } catch (e: Throwable) {
                LogUtil.logStackTrace(e)
                ErrorReporter.report(
                    downloadState.context,
                    "",
                    "LocalWebPayManager.unzipAndCheckSHA256Error",
                    e
                )
            }
        }
        (secondary as DownloadState).isDownloading = false
    }

    fun toggleOrientation(host: Activity?) {
        // Ignores a null or finishing activity; full screen switches to portrait and exits,
        // otherwise it switches to landscape and enters full screen.
        if (null != host && !host.isFinishing) {
            if (isFullScreen()) {
                host.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                exitFullScreen()
            } else {
                host.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                enterFullScreen()
            }
        }
    }

}
