/*
 * initView registers a result launcher, attaches this activity and a GameWebController to the view
 * model, and enables JavaScript and DOM storage. It then installs GameJsInteraction, sets the
 * cache directory and loads the game. createObserver turns the view model's LiveData into calendar
 * reminders, login handling and a banner feed ad. onDestroy drops the controller before destroying
 * the web view.
 */
package com.daltalin.gm.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.core.DispatchObserver
import app.core.FileUtils
import app.core.GameWebController
import app.core.AppConfigManager
import app.core.AdReportParamsBean
import com.garrilix.common.ad.Mode4WarmupController
import app.core.ZipDownloader
import com.daltalin.gm.viewmodel.GameDownloadListener
import com.garrilix.common.http.HttpClientHolder
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.daltalin.gm.GameJsInteraction
import com.daltalin.gm.R
import com.daltalin.gm.databinding.ActivityWebGmBinding
import com.daltalin.gm.util.calendar.CalendarRemindUtil
import com.daltalin.gm.viewmodel.GameJsCallbackHandler
import com.daltalin.gm.viewmodel.GameViewModel
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import java.io.File

/**
 * The H5 game's page: loads the game (game_web_url) in the binding's web view with the script
 * interface "android" and carries out what the page asks through the view model's LiveData.
 */
class GMWebActivity : BaseVmDbActivity<GameViewModel, ActivityWebGmBinding>() {
    var gameUrl: String? = null
    /**
     * Created on the first calendar request and reused for later ones.
     */
    private var calendarUtil: CalendarRemindUtil? = null
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun layoutId(): Int = R.layout.activity_web_gm

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        // registerForActivityResult must run before the activity reaches STARTED, so it comes
        // first. The launcher is handed to GameJsCallbackHandler, and its results are dropped.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        mViewModel.attachActivity(this)
        mViewModel.gameWebHost = GameWebController(this)
        val webView = mDatabind.webView
        webView.settings.javaScriptEnabled = true
        // DOM storage lets the game page use localStorage.
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(GameJsInteraction(GameJsCallbackHandler(mViewModel, launcher)), "android")
        // Lives under the app's external files directory, for example <external
        // files>/game/<FileUtils.getCacheDir()>, and is set before reloadGameUrl runs.
        mViewModel.outputDir = File(getExternalFilesDir(null), "game/" + FileUtils.getCacheDir())
        mViewModel.reloadGameUrl()
        // A game package whose version (the config's game_zip_ver) differs from the unpacked one is fetched in the background;
        // GameDownloadListener checks it against game_zip_md5, unpacks it and reloads the page.
        if (AppConfigManager.appConfig != null && ZipDownloader.isZipUpdateNeeded()) ZipDownloader(cacheDir.path).apply {
            // This whole block is skipped while the app config is still null. The listener is set
            // before the runnable is queued, so it is in place when the download ends.
            listener = GameDownloadListener(mViewModel)
            url = HttpClientHolder.local(ZipDownloader.GAME_ZIP_URL.toHttpUrl()).toString()
            fileName = "game_h5.zip"
            // The download runs on the downloader's executor rather than on the main thread.
            executor.execute(downloadRunnable)
        }
    }

    override fun createObserver() {
        // Only a true value acts; a false posting is ignored, and the same applies to the delete
        // and feed observers.
        mViewModel.addCalendarRemindLiveData.observe(this) { if (it) calendarReminder(true) }
        mViewModel.deleteCalendarRemindLiveData.observe(this) { if (it) calendarReminder(false) }
        mViewModel.loginResult.observe(this, DispatchObserver(this, 9))
        mViewModel.smallFeedLiveData.observe(this) { if (it) Mode4WarmupController.showBannerFeedAd(this, mDatabind.adContainer, null, AdReportParamsBean()) }
    }

    private fun calendarReminder(isAdd: Boolean) {
        // Creates one util lazily and keeps it in calendarUtil for reuse.
        val util = calendarUtil ?: CalendarRemindUtil().also { calendarUtil = it }
        CalendarRemindUtil.addCalendarReminder(util, this, isAdd, null)
    }

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}

    override fun onDestroy() {
        // Cleared first so the view model no longer holds a controller for this activity; the web
        // view is then destroyed before the base class tears down.
        mViewModel.gameWebHost = null
        mDatabind.webView.destroy()
        super.onDestroy()
    }
}
