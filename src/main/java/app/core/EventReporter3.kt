package app.core

import java.util.concurrent.atomic.AtomicLong

/**
 * The app's metric events: report(id, code, value, extra, type) keeps the latest ones in memory, and
 * currentState() is the diagnostic-log state the game can ask for.
 */
object EventReporter3 {
    private const val MAX_EVENTS = 256

    /** The latest events, oldest first, each as {id, code, value, extra, type}. */
    @JvmField
    val events = ArrayDeque<LongArray>()

    @Volatile
    @JvmField
    var state: DiagnosticState = DiagnosticState.empty()

    /** The user id the events belong to; "" when signed out. */
    @Volatile
    @JvmField
    var uid: String = ""

    @JvmStatic
    fun reportUid(uid: String) {
        this.uid = uid
    }

    /** Config requests: their sequence, the latest one's, and the first uid one was sent with. */
    @JvmField
    val lock = Any()

    @JvmField
    val sequence = AtomicLong()

    @JvmField
    val currentSequence = AtomicLong()

    @JvmField
    var firstUid: String = ""

    @JvmField
    var firstUidSet = false

    /** A config reply of the latest request gives the events its uid (that of the reply, else the request's). */
    @JvmStatic
    fun saveToken(json: String?, token: SessionToken, uid: String?) {
        if (json != null && token.sequence == currentSequence.get()) reportUid(uid ?: token.uid)
    }

    @JvmStatic
    fun report(id: Int, code: Int, value: Long, extra: Long, type: Int) {
        synchronized(events) {
            if (events.size >= MAX_EVENTS) events.removeFirst()
            events.addLast(longArrayOf(id.toLong(), code.toLong(), value, extra, type.toLong()))
        }
    }

    @JvmStatic
    fun currentState(): DiagnosticState = state

    /** Diagnostic events are kept only while the diagnostic log is on. */
    @JvmStatic
    fun isEnabled(): Boolean = state.diagnosticState != 0
}
