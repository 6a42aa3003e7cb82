package app.core

/** Gets the start's OAID once: the id (null when no source had one) and the source that settled it. */
interface OaidResultListener {
    fun onOaidResult(oaid: String?, source: String)
}
