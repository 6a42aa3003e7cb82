package app.core

import com.garrilix.wrapper.ad.bidding.rri.TokenNode
import java.util.concurrent.atomic.AtomicReference

/**
 * CAS-backed guard with a single slot.
 *
 * [release] clears the slot only while it still belongs to the given token.
 */
class TokenHolder {
    val state = AtomicReference<TokenNode?>(null)

    fun isHeldBy(token: TerminalCallback): Boolean = state.get()?.token === token

    fun release(token: TerminalCallback): Boolean {
        while (true) {
            val current = state.get() ?: return false
            if (current.token !== token) return false
            if (state.compareAndSet(current, null)) return true
        }
    }
}
