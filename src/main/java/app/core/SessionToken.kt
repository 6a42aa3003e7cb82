package app.core

/** One config request: its sequence number, the uid it was sent with and whether that is the first uid seen. */
class SessionToken(val sequence: Long, val uid: String, val isFirstUid: Boolean)
