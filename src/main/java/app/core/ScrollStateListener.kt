package app.core

/** Told when the media grid stops scrolling, so image loads resume. */
interface ScrollStateListener {
    fun resumeGlideRequests()
}
