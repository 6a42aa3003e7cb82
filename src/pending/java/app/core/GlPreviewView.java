/*
 * Camera preview that renders through an OpenGL ES 2 GLSurfaceView inflated from a layout.
 * createView wires a GlPreviewRenderer and a surface callback to this view and puts the inflated
 * container at the back of the parent. It also sets render-on-demand mode, so frames are drawn
 * only when requestRender is called, as updateScale does after it recomputes scaleX and scaleY
 * from the input and output sizes. pause and resume forward to the GL surface's lifecycle, and
 * destroy also empties the callback set.
 */
package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.otaliastudios.cameraview.R;

import java.util.concurrent.CopyOnWriteArraySet;

public final class GlPreviewView extends CameraPreviewBase implements RenderablePreview, FilterablePreview {
    /**
     * A copy-on-write set iterates over a snapshot, so callbacks can be added or removed while it
     * is being walked without throwing.
     */
    public final CopyOnWriteArraySet callbacks = new CopyOnWriteArraySet();
    public ViewGroup container;
    public boolean mirrored;
    public float scaleX;
    public float scaleY;
    public SurfaceTexture surfaceTexture;
    public RendererListener listener;
    public SurfaceDrawer renderer;

    @Override
    public final View createView(Context context, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cameraview_gl_view, parent, false);
        GLSurfaceView surface = (GLSurfaceView) root.findViewById(R.id.gl_surface_view);
        GlPreviewRenderer renderer = new GlPreviewRenderer(this);
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(renderer);
        // Mode 0 is RENDERMODE_WHEN_DIRTY, so nothing is redrawn until requestRender is called.
        surface.setRenderMode(0);
        surface.getHolder().addCallback(new GlSurfaceCallback(this, surface, renderer));
        // Index 0 places the GL container beneath the parent's other children.
        parent.addView(root, 0);
        this.container = root;
        // Returns the GLSurfaceView itself, while getView returns the wrapping container.
        return surface;
    }

    @Override
    public final View getView() {
        return this.container;
    }

    @Override
    public final void pause() {
        ((GLSurfaceView) this.surfaceView).onPause();
    }

    @Override
    public final void resume() {
        ((GLSurfaceView) this.surfaceView).onResume();
    }

    @Override
    public final Class<SurfaceTexture> getSurfaceType() {
        return SurfaceTexture.class;
    }

    @Override
    public final Object getSurface() {
        return this.surfaceTexture;
    }

    @Override
    public final void updateScale() {
        // Does nothing until all four sizes are positive, so a zero size never enters a ratio.
        if (this.outputWidth > 0 && this.outputHeight > 0 && this.inputWidth > 0 && this.inputHeight > 0) {
            float currentScaleX;
            float currentScaleY;
            SizeRatio surfaceSize = SizeRatio.of(this.inputWidth, this.inputHeight);
            SizeRatio surfaceAspectRatio = SizeRatio.of(this.outputWidth, this.outputHeight);
            // Stretch the axis that is too short so the input fills the output.
            if (surfaceSize.value() >= surfaceAspectRatio.value()) {
                // Example: an input ratio value of 1.5 against an output value of 1.0 gives
                // currentScaleY 1.5, so the stored scaleY is 1/1.5 ≈ 0.67 and scaleX stays 1.
                currentScaleY = surfaceSize.value() / surfaceAspectRatio.value();
                currentScaleX = 1.0f;
            } else {
                currentScaleX = surfaceAspectRatio.value() / surfaceSize.value();
                currentScaleY = 1.0f;
            }
            // A stretch of more than 2% on either axis counts as cropping, and anything smaller is
            // treated as a fit.
            this.cropping = currentScaleX > 1.02f || currentScaleY > 1.02f;
            this.scaleX = 1.0f / currentScaleX;
            this.scaleY = 1.0f / currentScaleY;
            ((GLSurfaceView) this.surfaceView).requestRender();
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.callbacks.clear();
    }

    public GlPreviewView(Context context, ViewGroup parent) {
        super(context, parent);
        // Starts unscaled until updateScale has both sizes.
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }
}
