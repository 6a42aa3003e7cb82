/*
 * Opens LibScanActivity with the given LibScanView class as the "overViewClass" extra; the private
 * constructor means no instance can be created here.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.garrilix.lib_scan.LibScanActivity
import com.garrilix.lib_scan.LibScanView

class ScanLauncher private constructor() {

    fun start(context: Context, clazz: Class<LibScanView>) {
        context.startActivity(Intent(context, LibScanActivity::class.java).apply {
            putExtra("overViewClass", clazz)
        })
    }
}
