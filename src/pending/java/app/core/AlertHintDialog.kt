/*
 * A dialog whose theme and content depend on mode. Mode 2 gets the alert theme, and its layout,
 * centring, wrap-content size and animations are set at construction. Mode 1 inflates the
 * settings-hint layout in onCreate and wires its OK button to a BackClickListener. Any other mode
 * only runs Dialog's default onCreate.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import com.garrilix.tool2.R

class AlertHintDialog(context: Context, val mode: Int, extra: Int) :
    Dialog(context, if (mode != 2) 0 else R.style.Picture_Theme_AlertDialog) {

    companion object {
        const val MODE_DEFAULT = 0
    }

    init {
        if (mode == 2) {
            setContentView(R.layout.t2_ps_alert_dialog)
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            // The changed attributes are assigned back to the window so that the new width, height
            // and gravity take effect.
            window?.let { window ->
                window.attributes?.let { attributes ->
                    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    attributes.gravity = Gravity.CENTER
                    window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle)
                    window.attributes = attributes
                }
            }
        }
    }

    /**
     * Dialog calls onCreate when the dialog is first created or shown, after init. By then mode 2
     * already has its content, while mode 1 sets its layout only here.
     */
    public override fun onCreate(bundle: Bundle?) {
        when (mode) {
            1 -> {
                super.onCreate(bundle)
                setContentView(R.layout.libwallpaper_dialog_xiaomi_setting_hint)
                findViewById<Button>(R.id.btnOk).setOnClickListener(
                    BackClickListener(
                        this,
                        4
                    )
                )
            }
            else -> super.onCreate(bundle)
        }
    }
}
