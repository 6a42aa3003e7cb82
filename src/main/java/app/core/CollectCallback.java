package app.core;

/** Marks the debug-dump callback the collector hands its result to (see CallbackDispatcher). */
public interface CollectCallback {
}
