/*
 * Callable that, when invoked, returns the object built by the static MapOwner.buildFromMap from
 * the stored map. The call uses only the map; owner plays no part in it.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.Callable;

public final class MapCallable implements Callable<Object> {

    public final MapOwner owner;
    public final Map dataToCipher;

    public MapCallable(MapOwner owner, Map dataToCipher) {
        this.owner = owner;
        this.dataToCipher = dataToCipher;
    }

    @Override
    public Object call() {
        return MapOwner.buildFromMap(dataToCipher);
    }
}
