package app.core

/** Marks a view model that ties itself to a screen's lifecycle (attach, clear). */
interface LifecycleHook
