/*
 * BaseItem subclass with an ImageView slot that stays null until a caller sets it.
 */
package app.core;

import android.widget.ImageView;

public final class ImageItem extends BaseItem {
    public ImageView imageView = null;
}
