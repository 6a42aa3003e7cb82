/*
 * Declares one test that accepts or rejects a camera-view Size.
 */
package app.core;

import com.otaliastudios.cameraview.size.Size;

public interface ItemFilter {
    boolean accept(Size p);

}
