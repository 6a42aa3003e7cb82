package app.core;

/**
 * A CoroutineContext that also exposes an AppMarker2 key through getKey.
 */
public interface KeyProvider extends CoroutineContext {

    AppMarker2 getKey();
}
