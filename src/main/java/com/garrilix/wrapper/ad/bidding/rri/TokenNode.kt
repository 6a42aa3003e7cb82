package com.garrilix.wrapper.ad.bidding.rri

import app.core.TerminalCallback

/** What TokenHolder's slot holds: the token that owns it. */
class TokenNode(@JvmField val token: TerminalCallback)
