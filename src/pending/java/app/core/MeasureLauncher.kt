/*
 * Opens LibMeasureActivity with measureType as an extra; a given launcher starts it for a result,
 * otherwise the context starts it directly.
 */
package app.core

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.garrilix.lib_measure.LibMeasureActivity

object MeasureLauncher {

    fun start(
        context: Context, measureType: Int,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val msIntent = Intent(context, LibMeasureActivity::class.java)
        msIntent.putExtra("measureType", measureType)
        if (launcher != null) launcher.launch(msIntent) else context.startActivity(msIntent)
    }
}
