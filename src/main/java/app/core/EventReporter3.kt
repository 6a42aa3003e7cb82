package app.core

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
