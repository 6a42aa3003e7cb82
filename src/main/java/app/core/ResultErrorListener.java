/*
 * Callback that receives a picture result stub together with the exception raised for it.
 */
package app.core;

import com.otaliastudios.cameraview.PictureResult;

public interface ResultErrorListener {

    void onResultError(PictureResult.Stub result, Exception e);
}
