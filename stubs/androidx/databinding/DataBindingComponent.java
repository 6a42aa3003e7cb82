/*
 * Stand-in for the AndroidX databinding runtime (androidx.databinding:databinding-runtime, not served).
 * Only the members the app's generated binding classes call.
 */
package androidx.databinding;

/** Marker for a component that supplies binding adapters; the app passes none. */
public interface DataBindingComponent {
}
