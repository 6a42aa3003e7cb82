// Piece of app/core/DispatchRunnable2.kt: the branches of run()'s `when (kind)` whose classes do not compile yet
// (other areas' classes). Each goes back into DispatchRunnable2.kt, with its imports, once they do.
// Its imports: android.app.Activity, android.content.Context, android.graphics.Typeface, android.location.LocationManager, android.os.IBinder, android.view.Gravity, android.view.View, android.view.ViewGroup, androidx.constraintlayout.motion.widget.ViewTransition, androidx.core.content.res.ResourcesCompat, androidx.fragment.app.Fragment, androidx.lifecycle.DispatchQueue, androidx.profileinstaller.ProfileInstallerInitializer, com.anythink.rewardvideo.a.d, com.azhon.appupdate.service.DownloadService, com.cocos.lib.websocket.CocosWebSocket, com.hihonor.ads.identifier.b, com.garrilix.common.ad.Mode4WarmupController, com.garrilix.fingerprint.NativeBridge, com.garrilix.fingerprint.log.JLLog, com.garrilix.fingerprint.oaid.IGetter, com.garrilix.fingerprint.oaid.OAIDHelper, com.garrilix.lib_scan.LibScanView, com.garrilix.lib_wallpaper2.VideoWallpaper, com.garrilix.tool2.base.module.web.jsinterface.ToolAndroidJsInterface, java.io.File, kotlin.jvm.internal.Ref, org.cocos2dx.okhttp3.Response, org.cocos2dx.okio.ByteString.
            0 -> {
                // Kinds 0 to 4, 7, 8 and 9 only cast target and arg and pass them as a pair to a
                // static method.
                val viewTransition = target as ViewTransition
                val viewTransition2 = arg as Array<View>
                ViewTransition.ᆺ(viewTransition, viewTransition2)
            }
            1 -> {
                val callback = target as ResourcesCompat.FontCallback
                val typeface = arg as Typeface
                ResourcesCompat.FontCallback.ة(callback, typeface)
            }
            2 -> {
                val dispatchQueue = target as DispatchQueue
                val runnable = arg as Runnable
                DispatchQueue.ᆺ(dispatchQueue, runnable)
        }
            3 -> {
                val profileInstallerInitializer = target as ProfileInstallerInitializer
                val context = arg as Context
                ProfileInstallerInitializer.ᆺ(profileInstallerInitializer, context)
            }
            4 -> {
                val context2 = target as Context
                val str = arg as String
                d.ᆺ(context2, str)
            }
            6 -> {
                val downloadService6 = target as DownloadService
                val e3 = arg as Exception?
                if (!downloadService6.ଯ.get()) {
                    downloadService6.ة.set(false)
                    e3.toString()
                    throw NullPointerException()
                }
            }
            7 -> {
                val cocosWebSocket7 = target as CocosWebSocket
                val response3 = arg as Response
                CocosWebSocket.ة(cocosWebSocket7, response3)
            }
            8 -> {
                val cocosWebSocket8 = target as CocosWebSocket
                val byteString5 = arg as ByteString
                CocosWebSocket.ᆺ(cocosWebSocket8, byteString5)
            }
            9 -> {
                val bVar9 = target as b
                val iBinder = arg as IBinder
                b.ᆺ(bVar9, iBinder)
            }
            /**
             * Kind 12 hands the warmup task and the reference holder for the activity to the
             * controller's scheduled step.
             */
            12 -> {
                val warmupTask = target as WarmupTask
                val activityRef = arg as Ref.ObjectRef<*>
                Mode4WarmupController.runScheduledStep(warmupTask, activityRef)
            }
            /**
             * Kind 19 shows the rationale only while canShow is set and the activity is alive. The
             * popup is created once and reused, gets the current message if its message view
             * exists, and is placed at the top of the decor view with no offset.
             */
            19 -> {
                val rationale = target as PermissionRationale
                val activity = arg as Activity
                if (!rationale.canShow || activity.isFinishing || activity.isDestroyed) return
                if (rationale.popup == null) {
                    rationale.popup = PermissionDescriptionPopup(activity)
                }
                val popup = rationale.popup ?: return
                val message = rationale.message
                popup.messageView?.text = message
                val decorView = activity.window.decorView as ViewGroup
                popup.showAtLocation(decorView, Gravity.TOP, 0, 0)
            }
            /**
             * Kind 21 ends quietly if the fragment is null or has no activity. Otherwise the scan
             * view shows its popup over the activity's content view with a fixed
             * permission-explanation text, and any Exception from the lookup or the display is
             * swallowed.
             */
            21 -> {
                val fragment21 = target as Fragment?
                val scanView21 = arg as LibScanView
                if (fragment21 == null) return
                try {
                    val activity = fragment21.lifecycleActivity ?: return
                    val parent = activity.findViewById<ViewGroup>(android.R.id.content)
                    val modeLabel = "为了能正常读取设备信息，保证你能正常保存图片、视频和缓存信息到手机上使用，我们会向系统申请“读取手机状态和写入外部存储卡权限"
                    scanView21.showPopupWindow(activity, parent, modeLabel)
                } catch (_: Exception) {
                }
            }
            /**
             * If the download throws an Exception, the file at savePath is only scheduled for
             * deletion when the JVM exits; it is not removed at once.
             */
            23 -> {
                val url = target as String
                val savePath = arg as String
                try {
                    FileDownloader.downloadFile(url, savePath)
                    VideoWallpaper.TAG
                } catch (ex: Exception) {
                    File(savePath).deleteOnExit()
                    VideoWallpaper.TAG
                    ex.message
                }
            }
            /**
             * Runtime and linkage errors thrown by the block are swallowed so they do not escape
             * run(); other throwables still propagate.
             */
            24 -> {
                val callback = target as SecureAction
                val imageInfo = arg as UnavailableState
                val block = callback.block
                try {
                    block.invoke(imageInfo)
                } catch (_: RuntimeException) {
                } catch (_: LinkageError) {
                }
            }
            /**
             * Kind 26 follows the same path as kind 21, but the popup is shown by a scan view
             * holder instead of the scan view itself.
             */
            26 -> {
                val fragment = target as Fragment?
                val holder = arg as ScanViewHolder
                if (fragment == null) return
                try {
                    val activity = fragment.lifecycleActivity ?: return
                    val parent = activity.findViewById<ViewGroup>(android.R.id.content)
                    val msg = "为了能正常读取设备信息，保证你能正常保存图片、视频和缓存信息到手机上使用，我们会向系统申请“读取手机状态和写入外部存储卡权限"
                    holder.showPopupWindow(activity, parent, msg)
                } catch (_: Exception) {
                }
            }
            /**
             * Kind 27 forwards the script to the JS interface's static evaluateScript.
             */
            27 -> {
                val bridge27 = target as ToolAndroidJsInterface
                val js27 = arg as String
                ToolAndroidJsInterface.evaluateScript(bridge27, js27)
            }
            else -> {
                // Any kind not matched by another branch ends up here, so it must carry a
                // LocationManager as target and a ToolAndroidJsInterface as arg.
                val manager = target as LocationManager
                val callback28 = arg as ToolAndroidJsInterface
                ToolAndroidJsInterface.unregisterLocation(manager, callback28)
            }
