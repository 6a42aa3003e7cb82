/*
 * Marker interface that adds no members of its own to NativeAdMarker.
 */
package app.core;

public interface AdSdkCallback extends NativeAdMarker {
}
