package app.core

/** A leased candidate of a mode-4 bid (Mode4ManagedCandidate). */
interface ManagedCandidate
