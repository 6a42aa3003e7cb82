package com.daltalin.gm.viewmodel

import android.os.SystemClock
import android.view.View
import app.core.EventReporter3
import app.core.RiskListener
import com.daltalin.gm.request.GameBBZRequest
import com.google.gson.Gson
import com.netease.htprotect.HTProtect
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.json.JSONObject

/**
 * The YiDun risk check: a token from HTProtect for a business type (YiDunTokenCallback), sent to the
 * app's server, whose answer is the risk result as JSON ({"riskLevel": ..., "details": {...}}).
 */
class YiDunViewModel : BaseViewModel() {

    /** Asks HTProtect for a token; [callback] gets the server's answer, or null on any failure. */
    fun requestYiDunToken(type: YiDunBusinessType, scene: String, retry: Int, callback: ((String?) -> Unit)?) {
        val startTime = SystemClock.elapsedRealtime()
        HTProtect.getTokenAsync(
            TOKEN_TIMEOUT_MS,
            type.eventName,
            YiDunTokenCallback(AtomicBoolean(false), type, this, scene, AtomicBoolean(false), startTime, retry, callback),
        )
    }

    fun requestTokenByEvent(token: String, event: String, callback: (String?) -> Unit) {
        GameBBZRequest().getOaidYiDun(JSONObject().put("token", token).put("event", event).toString(), ServerAnswer(callback))
    }

    fun requestTokenByScene(token: String, scene: String, callback: (String?) -> Unit) {
        GameBBZRequest().uploadYiDunVerifyToken(JSONObject().put("token", token).put("scene", scene).toString(), ServerAnswer(callback))
    }

    /** Names a view for YiDun's touch capture. */
    fun setTrackName(view: View, name: String) {
        synchronized(trackNames) { trackNames[view] = name }
    }

    private class ServerAnswer(val callback: (String?) -> Unit) : GameBBZRequest.IRequestCallback<Any?> {
        override fun onFailed(isServer: Boolean, status: Int, msg: String?) = callback(null)

        override fun onSuccess(result: Any?, status: Int, msg: String?) = callback(Gson().toJson(result))
    }

    companion object {
        private const val TOKEN_TIMEOUT_MS = 3000

        /** The business type touch capture is recorded for. */
        @Volatile
        var businessType = YiDunBusinessType.GAME

        val trackNames = WeakHashMap<View, String>()

        @JvmStatic
        fun initBusinessType(type: YiDunBusinessType) {
            businessType = type
        }

        @JvmStatic
        fun preload(type: YiDunBusinessType) = initBusinessType(type)

        @JvmStatic
        fun bindLayout(layout: View, name: String) = YiDunViewModel().setTrackName(layout, name)

        /** A risk check whose answer goes to [listener]; a missing answer is an error. */
        @JvmStatic
        fun startRiskCheck(viewModel: YiDunViewModel, type: YiDunBusinessType, attempt: Int, listener: RiskListener) {
            viewModel.requestYiDunToken(type, "", attempt) { answer ->
                val json = answer?.let { runCatching { JSONObject(it) }.getOrNull() }
                if (json == null) {
                    listener.onError(-1, "risk check failed")
                } else {
                    listener.onResult(json.optString("riskLevel", ""), json.optJSONObject("details")?.toString() ?: "{}")
                }
            }
        }

        /**
         * Ends a token request once ([terminal]): reports its code and time, and on failure answers
         * the caller with null.
         */
        @JvmStatic
        fun reportTokenResult(
            terminal: AtomicBoolean,
            startTime: Long,
            retry: Int,
            callback: ((String?) -> Unit)?,
            success: Boolean,
            code: Int,
            stage: Long,
        ) {
            if (!terminal.compareAndSet(false, true)) return
            EventReporter3.report(1352, code, SystemClock.elapsedRealtime() - startTime, stage, retry)
            if (!success) callback?.invoke(null)
        }
    }
}

/** Ends a token request with the server's answer and hands it on. */
fun serverResultCallback(terminal: AtomicBoolean, startTime: Long, retry: Int, callback: ((String?) -> Unit)?): (String?) -> Unit =
    { answer ->
        if (terminal.compareAndSet(false, true)) {
            YiDunViewModel.reportTokenResult(AtomicBoolean(false), startTime, retry, null, answer != null, if (answer != null) 200 else -5, 2L)
            callback?.invoke(answer)
        }
    }
