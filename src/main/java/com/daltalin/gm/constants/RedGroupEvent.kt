package com.daltalin.gm.constants

/** A red-packet group event the game reports, by its id at the server. */
class RedGroupEvent(val eventId: String)
