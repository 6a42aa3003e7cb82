/*
 * Snapshot task on the legacy Camera API that asks for exactly one preview frame through a
 * CaptureHolder callback. On release it drops its camera, buffer and size references before
 * running the base release.
 */
package app.core;

import android.hardware.Camera;

public final class OneShotCameraSession extends SnapshotTask {
    public Camera camera;
    public PreviewFrameBuffer frameBuffer;
    public int previewFormat;
    public SizeRatio previewSize;

    public OneShotCameraSession(CaptureResult2 captureResult, CameraController controller) {
        super(captureResult, controller);
    }

    @Override
    public final void release() {
        this.frameBuffer = null;
        this.camera = null;
        this.previewSize = null;
        this.previewFormat = 0;
        super.release();
    }

    /**
     * camera must be set before this is called; setOneShotPreviewCallback delivers at most one
     * frame and then unregisters itself.
     */
    @Override
    public final void requestPreviewFrame() {
        this.camera.setOneShotPreviewCallback(new CaptureHolder(this));
    }
}
