package app.core

/** Marks the owner of a withdraw's sign-ins: a bind's answer goes back to it. */
interface WithdrawCallback
