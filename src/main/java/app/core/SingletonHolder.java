package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Base of a companion that keeps one instance of its class: made by the creator on the first
 * getInstance(), then the same one every time.
 */
public class SingletonHolder<T> {

    private Function0<? extends T> creator;
    private volatile T instance;

    public SingletonHolder(Function0<? extends T> creator) {
        this.creator = creator;
    }

    public final T getInstance() {
        T made = instance;
        if (made != null) return made;
        synchronized (this) {
            if (instance == null) {
                instance = creator.invoke();
                creator = null;
            }
            return instance;
        }
    }
}
