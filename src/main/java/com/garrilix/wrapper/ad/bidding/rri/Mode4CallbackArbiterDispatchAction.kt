/*
 * Runs a decision action, stores its boolean outcome in the OpenGate's open flag, then counts down
 * the gate latch for the waiting side.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.Mode4CallbackArbiter
import app.core.OpenGate

internal class Mode4CallbackArbiterDispatchAction(
    private val result: OpenGate,
    private val arbiter: Mode4CallbackArbiter,
    private val failureValue: Boolean,
    private val action: () -> Boolean,
) : () -> Unit {

    /**
     * 执行决策动作，异常时回落为 failureValue，并放行等待方。
     */
    override fun invoke() {
        result.open = try {
            action()
        } catch (error: RuntimeException) {
            failureValue
        } catch (error: LinkageError) {
            failureValue
        }
        result.latch.countDown()
    }
}
