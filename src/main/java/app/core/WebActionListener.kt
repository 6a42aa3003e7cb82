package app.core

/** What a page's script asks its screen for through JsInteraction. */
interface WebActionListener {
    fun dispatchStart()

    fun handleJumpEvent(event: String?)
}
