/*
 * StateListDrawable subclass that adds nothing, so it behaves exactly as its parent.
 */
package app.core;

import android.graphics.drawable.StateListDrawable;

public final class SelectorDrawable extends StateListDrawable {
}
