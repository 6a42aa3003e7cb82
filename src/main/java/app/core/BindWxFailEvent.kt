package app.core

/** Posted on the event bus when WeChat sign-in for a binding was refused or cancelled. */
class BindWxFailEvent
