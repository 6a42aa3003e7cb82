package app.core

/** A request handed to the licence gate: id is its place in the gate's queue, 0 when it was not queued. */
class RequestHandle(val id: Long)
