package app.core

import androidx.lifecycle.ViewModel
import retrofit2.Call

/**
 * The app's request runner (it keeps each pending call with its listener): enqueue sends a call and
 * hands the server's answer to the listener once (ApiResponseCallback); cleanup cancels them all.
 */
class FingerprintMap(private val mode: Int) {
    @JvmField
    val pendingCalls = HashMap<Call<*>, ResultCallback2>()

    @Suppress("UNCHECKED_CAST")
    fun enqueue(call: Call<*>, listener: ResultCallback2) {
        synchronized(pendingCalls) {
            pendingCalls[call] = listener
        }
        (call as Call<Any?>).enqueue(ApiResponseCallback(this))
    }

    fun enqueueWithHandler(call: Call<*>, handler: ResultCallback2) = enqueue(call, handler)

    /** Runs a task of this runner's on the main thread. */
    fun submit(task: Runnable) = BackgroundExecutor2.post(task)

    fun cleanup() {
        synchronized(pendingCalls) {
            pendingCalls.keys.forEach { it.cancel() }
            pendingCalls.clear()
        }
    }
}

fun newFingerprintMap(): FingerprintMap = FingerprintMap(0)

/** The runner of a view model's requests: its pending calls are cancelled when the view model is cleared. */
fun newFingerprintMap(owner: ViewModel): FingerprintMap = FingerprintMap(1).also { runner ->
    owner.addCloseable { runner.cleanup() }
}
