package app.core;

import java.util.ArrayList;

public interface KeyPathResolver {

    public void resolveKeyPath(KeyPath keyPath, int depth,
                               ArrayList<KeyPath> accumulator, KeyPath currentKeyPath);

    /**
     * The callback is an untyped Object, so matching it to ValueBuilder<T> is left to the
     * implementation.
     */
    public <T> void setValueCallback(ValueBuilder<T> property, Object callback);

}
