package app.core

/** The variable the default (error) page of a web screen is bound to. */
open class PageViewModel
