// Piece of app/core/DeferredActionTask.java: the cases of run()'s switch whose classes do not compile yet (ads,
// camera, picture selector, popups, Alipay/Baidu internals, the withdraw page's callback; nothing in the build
// constructs them). Each goes back into DeferredActionTask.java, with its imports, once they do; case 18 also needs
// its first line `TaskRequest taskRequest = null;` at the top of run().
// Their imports: android.content.Context, android.graphics.PointF, android.graphics.SurfaceTexture,
// android.hardware.Camera, android.view.Choreographer, android.view.View, android.widget.OverScroller,
// androidx.core.view.ViewCompat, androidx.transition.ChangeBounds, androidx.transition.Fade,
// androidx.transition.TransitionManager, androidx.transition.TransitionSet, com.alipay.sdk.m.c0.d,
// com.baidu.oauth.sdkbqt.view.a_2, com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog,
// com.google.androidgamesdk.ChoreographerCallback, com.kwad.sdk.api.KsFullScreenVideoAd,
// com.kwad.sdk.api.KsInterstitialAd, com.kwad.sdk.api.KsRewardVideoAd, com.daltalin.gm.web.WebViewWithdrawActivity,
// com.luck.picture.libTool.widget.SlideSelectTouchListener, com.lxj.xpopup.core.PositionPopupView,
// com.lxj.xpopup.impl.LoadingPopupView, com.otaliastudios.cameraview.gesture.Gesture, java.util.ArrayDeque.
        TaskRequest taskRequest = null;
            /**
             * Reports the bidding ad's cpm as the win price, cast to int so any fraction is
             * dropped.
             */
            case 0:
                BiddingNativeAd biddingAd = (BiddingNativeAd) target;
                biddingAd.adData.sendWinNotification((int) biddingAd.getCpm());
                break;
            case 1:
                ((d) target).ة.finish();
                break;
            case 2:
                /**
                 * Any Exception from log cleanup is logged here and not thrown, so the posting
                 * thread keeps running.
                 */
                try {
                    HostController.cleanOldLogs((HostController) target);
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }
                break;
            case 4:
                /**
                 * INVISIBLE hides the view but keeps its layout space, unlike GONE.
                 */
                ClickHandler handler = (ClickHandler) target;
                ((View) handler.file).setVisibility(View.INVISIBLE);
                ((a_2) handler.host).ଯ.reload();
                break;
            case 5:
                /**
                 * A frame callback runs once, on the next display frame; it must post itself again
                 * to keep running.
                 */
                Choreographer.getInstance().postFrameCallback((ChoreographerCallback) target);
                break;
            case 8:
                /**
                 * Hands the back action to the withdraw page's activity.
                 */
                WebViewWithdrawActivity withdrawActivity = ((WithdrawPageCallback) target).activity;
                int i = WebViewWithdrawActivity.DEFAULT_FLAG;
                withdrawActivity.handleBack();
                break;
            case 10:
                SlideSelectTouchListener slideSelectTouchListener = (SlideSelectTouchListener) target;
                OverScroller overScroller = slideSelectTouchListener.ഛ;
                /**
                 * Works only while the scroller still reports motion. The stored step is clamped
                 * to plus or minus the stored bound, so a step of 30 with a bound of 20 scrolls by
                 * 20, and -30 scrolls by -20.
                 */
                if (overScroller != null && overScroller.computeScrollOffset()) {
                    int i2 = slideSelectTouchListener.ҟ;
                    int min = i2 > 0 ? Math.min(i2, slideSelectTouchListener.ھ) : Math.max(i2, -slideSelectTouchListener.ھ);
                    slideSelectTouchListener.බ.scrollBy(0, min);
                    float f = slideSelectTouchListener.ሑ;
                    // Float.MIN_VALUE marks an unset coordinate, so the follow-up call runs only
                    // when both coordinates are set.
                    if (!(f == Float.MIN_VALUE || slideSelectTouchListener.מ == Float.MIN_VALUE)) {
                        slideSelectTouchListener.ᆺ(slideSelectTouchListener.බ, f, slideSelectTouchListener.מ);
                    }
                    // Re-posting for the next animation frame repeats this scroll step each frame
                    // until the scroller stops.
                    ViewCompat.postOnAnimation(slideSelectTouchListener.බ, slideSelectTouchListener.फ़);
                }
                break;
            case 13:
                PopupConfig popupInfo = ((PositionPopupView) target).popupInfo;
                if (popupInfo != null) {
                    throw null;
                }
                break;
            case 14:
                LoadingPopupView popupView = (LoadingPopupView) target;
                /**
                 * When the popup's flag is clear, a fade plus change-bounds transition lasting the
                 * popup's animation duration is begun first, so hiding the view below animates;
                 * the flag is cleared either way.
                 */
                if (!popupView.ρ) {
                    TransitionSet addTransition = new TransitionSet().setDuration(popupView.getAnimationDuration()).addTransition(new Fade());
                    addTransition.addTransition(new ChangeBounds());
                    TransitionManager.beginDelayedTransition(LoadingPopupView.ة(popupView), addTransition);
                }
                popupView.ρ = false;
                popupView.ة.setVisibility(View.GONE);
                break;
            case 15:
                /**
                 * Forwards the stored gesture and point to the camera engine's callback with a
                 * false flag.
                 */
                CameraActionState actionState = (CameraActionState) target;
                ((MarkerHolder) ((LegacyCameraEngine) actionState.engine).callback).onGestureResult((Gesture) actionState.gesture, false, (PointF) actionState.point);
                break;
            case 16:
                /**
                 * Resets focus after a tap-to-focus: autofocus is cancelled, then the parameters
                 * are edited and written back.
                 */
                FocusResetTask focusTask = (FocusResetTask) target;
                ((LegacyCameraEngine) focusTask.owner.engine).camera.cancelAutoFocus();
                Camera.Parameters cameraParameters = ((LegacyCameraEngine) focusTask.owner.engine).camera.getParameters();
                int maxNumFocusAreas = cameraParameters.getMaxNumFocusAreas();
                int maxNumMeteringAreas = cameraParameters.getMaxNumMeteringAreas();
                /**
                 * Focus and metering areas are cleared only when the device reports support for at
                 * least one area.
                 */
                if (maxNumFocusAreas > 0) {
                    cameraParameters.setFocusAreas(null);
                }
                if (maxNumMeteringAreas > 0) {
                    cameraParameters.setMeteringAreas(null);
                }
                ((LegacyCameraEngine) focusTask.owner.engine).applyDefaultFocus(cameraParameters);
                ((LegacyCameraEngine) focusTask.owner.engine).camera.setParameters(cameraParameters);
                break;
            case 17:
                /**
                 * Refreshes the camera session behind the refresh task's state.
                 */
                CameraSession session = (CameraSession) ((CameraActionState) ((SessionRefreshTask) target).state).engine;
                CameraSession.refresh(session);
                break;
            case 18:
                /**
                 * Checking running and setting it happen under one lock, so at most one run claims
                 * a request until running is cleared again.
                 */
                synchronized (((TaskExecutor) target).lock) {
                    if (!((TaskExecutor) target).running) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Takes the first due request in deque order, not the earliest: at time
                        // 1000 with runAt values 1500, 900 and 800 it picks 900. The request stays
                        // in the deque here.
                        for (TaskRequest request : (ArrayDeque<TaskRequest>) ((TaskExecutor) target).pendingTasks) {
                            if (request.runAt <= currentTimeMillis) {
                                taskRequest = request;
                                break;
                            }
                        }
                        if (taskRequest != null) {
                            ((TaskExecutor) target).running = true;
                        }
                    }
                }
                if (taskRequest != null) {
                    TaskExecutor executor = (TaskExecutor) target;
                    MainThreadDispatcher mainThreadDispatcher = ((TaskConfig) executor.config).environment.dispatcher;
                    BackgroundTask durableJobWorkerCoroutine = new BackgroundTask(12, executor, taskRequest, mainThreadDispatcher);
                    // On the dispatcher's thread the worker runs at once; from any other thread it
                    // is posted to that thread's handler.
                    if (Thread.currentThread() == mainThreadDispatcher.thread) {
                        durableJobWorkerCoroutine.run();
                    } else {
                        mainThreadDispatcher.handler.post(durableJobWorkerCoroutine);
                    }
                }
                break;
            case 19:
                /**
                 * Detaches the frame listener before releasing the texture, then nulls each field,
                 * so a second run skips what is already released.
                 */
                GlPreviewView glPreviewView = ((PreviewReleaseTask) target).owner.previewView;
                SurfaceTexture surfaceTexture = glPreviewView.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) null);
                    glPreviewView.surfaceTexture.release();
                    glPreviewView.surfaceTexture = null;
                }
                FrameRenderer renderer = glPreviewView.listener;
                if (renderer != null) {
                    renderer.release();
                    glPreviewView.listener = null;
                    break;
                }
                break;
            case 20:
                CustomExpressAd expressAd = (CustomExpressAd) target;
                /**
                 * With no draw source nothing happens; if the context reference is cleared, it
                 * returns without rendering.
                 */
                if (expressAd.drawSource != null) {
                    Context context = (Context) expressAd.contextRef.get();
                    if (context != null) {
                        expressAd.drawView = expressAd.drawSource.getDrawView(context);
                        // Render success is reported with the container's current width and
                        // height.
                        expressAd.notifyRenderSuccess(expressAd.container.getWidth(), expressAd.container.getHeight());
                        break;
                    } else {
                        return;
                    }
                }
                break;
            case 21:
                ((QueuedAction) target).execute();
                break;
            case 22:
                ((PostedAction) target).execute();
                break;
            case 23:
                ((LoaderCleanup) target).release();
                break;
            case 24:
                KsFullVideoLoader fullVideoLoader = (KsFullVideoLoader) target;
                /**
                 * Clearing the listener and dropping the ad leaves the loader with no reference to
                 * it, and a second run does nothing.
                 */
                MediationApiLog.i("TMe", "ks_KsFullVideoLoader onDestroy");
                KsFullScreenVideoAd fullScreenAd = fullVideoLoader.fullScreenAd;
                if (fullScreenAd != null) {
                    fullScreenAd.setFullScreenVideoAdInteractionListener((KsFullScreenVideoAd.FullScreenVideoAdInteractionListener) null);
                    fullVideoLoader.fullScreenAd = null;
                    break;
                }
                break;
            case 25:
                ((AdapterCleanup) target).release();
                break;
            case 26:
                /**
                 * Same release as the full-screen case: the listener is cleared and the ad
                 * reference dropped.
                 */
                KsInterstitialLoader interstitialLoader = (KsInterstitialLoader) target;
                KsInterstitialAd interstitialAd = interstitialLoader.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setAdInteractionListener((KsInterstitialAd.AdInteractionListener) null);
                    interstitialLoader.interstitialAd = null;
                    break;
                }
                break;
            default:
                /**
                 * Any code without its own case treats the target as a reward video loader.
                 */
                KsRewardVideoLoader rewardLoader = (KsRewardVideoLoader) target;
                KsRewardVideoAd rewardAd = rewardLoader.rewardAd;
                if (rewardAd != null) {
                    rewardAd.setRewardAdInteractionListener((KsRewardVideoAd.RewardAdInteractionListener) null);
                    rewardLoader.rewardAd = null;
                    break;
                }
                break;
