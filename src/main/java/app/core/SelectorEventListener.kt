package app.core

/** A listener of the selector's main page. */
interface SelectorEventListener
