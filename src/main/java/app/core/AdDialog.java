/*
 * Declares a final Dialog whose constructor just passes the context and theme resource to Dialog,
 * plus a static Companion value.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;

public final class AdDialog extends Dialog {
    public static final DefaultCtorTag Companion = new DefaultCtorTag(null);

    public AdDialog(Context context, int i) {
        super(context, i);
    }
}
