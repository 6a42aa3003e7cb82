package app.core

/** A unit of deferred work that BackgroundExecutor2 runs. */
abstract class ActionTask : Runnable
