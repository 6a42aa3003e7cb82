package app.core

import android.util.Log
import com.daltalin.gm.request.GameBBZRequest

/** The answer to the H5 game's WebGL-loss error report: only logged. */
class ErrorReportCallback : GameBBZRequest.IRequestCallback<Any?> {
    override fun onFailed(isServer: Boolean, status: Int, msg: String?) {
        Log.w("ErrorReportCallback", "game error report failed: $status $msg")
    }

    override fun onSuccess(result: Any?, status: Int, msg: String?) {
        Log.i("ErrorReportCallback", "game error report sent: $status")
    }
}
