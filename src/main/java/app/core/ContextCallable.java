/*
 * Loads a Lottie composition synchronously from a raw resource when run as a task. It prefers a
 * weakly held context and uses a strongly held fallback context otherwise.
 */
package app.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import com.airbnb.lottie.LottieCompositionFactory;

public final class ContextCallable implements Callable {
    public final WeakReference contextRef;
    public final Context fallbackContext;
    public final int id;
    public final String name;

    public ContextCallable(WeakReference weakReference, Context context, int i, String str) {
        this.contextRef = weakReference;
        this.fallbackContext = context;
        this.id = i;
        this.name = str;
    }

    @Override
    public final Object call() {
        // The weak reference lets the preferred context be collected without this task keeping it
        // alive.
        Context context = (Context) this.contextRef.get();
        // Falls back to the strongly held context once the weak one is gone.
        if (context == null) {
            context = this.fallbackContext;
        }
        // Lottie's fromRawResSync takes the name argument as the cache key for the loaded
        // composition.
        return LottieCompositionFactory.fromRawResSync(context, this.id, this.name);
    }
}
