package app.core;

/** A lock object shared by the request-parameter builder's callers. */
public final class SharedLock {
}
