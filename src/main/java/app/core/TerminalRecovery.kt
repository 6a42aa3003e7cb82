package app.core

/** The recovery a RequestSettler runs when its request ends (its first onStart, onFinish, a recovering onResult). */
interface TerminalRecovery : () -> Unit
