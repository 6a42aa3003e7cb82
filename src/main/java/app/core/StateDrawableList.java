package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;

/** A state list whose drawables stay reachable by their state set, so a later pass can update them in place. */
public final class StateDrawableList extends StateListDrawable {
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_DEFAULT = {};

    public final HashMap<int[], Drawable> states = new HashMap<>();

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        states.put(stateSet, drawable);
        super.addState(stateSet, drawable);
    }
}
