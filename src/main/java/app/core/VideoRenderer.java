/*
 * Defines a renderer that exposes its view and accepts scale-type and rotation settings.
 */
package app.core;

import android.view.View;

public interface VideoRenderer {
    void setScaleType(int scaleType);

    void setVideoRotation(int rotation);

    View getView();
}
