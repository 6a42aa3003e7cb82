/*
 * Applies an exposure correction to a camera session and, when asked, tells listeners about it.
 * run() writes targetEv into the session's request settings; only if that call returns true are
 * the settings applied. With notifyListeners set, the change is then logged and an
 * ExposureChangeDispatch carrying currentEv, the EV values and the focus points is posted to the
 * camera view's UI handler.
 */
package app.core;

import android.graphics.PointF;

public final class ExposureCorrectionTask implements Runnable {
    public final CameraSession presenter;
    public final float currentEv;
    public final float targetEv;
    public final boolean notifyListeners;
    public final float[] evValues;
    public final PointF[] focusPoints;

    public ExposureCorrectionTask(CameraSession presenter, float targetEv, boolean notifyListeners, float currentEv, float[] evValues, PointF[] focusPoints) {
        this.presenter = presenter;
        this.targetEv = targetEv;
        this.notifyListeners = notifyListeners;
        this.currentEv = currentEv;
        this.evValues = evValues;
        this.focusPoints = focusPoints;
    }

    @Override
    public final void run() {
        CameraSession cameraSession = this.presenter;
        // Returning false skips both applySettings and the listener notice.
        if (cameraSession.applyExposureCorrection(cameraSession.requestSettings, this.targetEv)) {
            this.presenter.applySettings();
            if (this.notifyListeners) {
                MarkerHolder markerHolder = (MarkerHolder) this.presenter.callback;
                float f = this.currentEv;
                float[] fArr = this.evValues;
                PointF[] pointFArr = this.focusPoints;
                Object[] objArr = {"dispatchOnExposureCorrectionChanged", Float.valueOf(f)};
                CameraLog.log(1, objArr);
                // Posting hands the listener dispatch to the UI handler's thread instead of
                // running it on the thread running this task.
                markerHolder.view.uiHandler.post(new ExposureChangeDispatch(markerHolder, f, fArr, pointFArr));
            }
        }
    }
}
