/*
 * Defers renderer creation to a RendererFactory, so the renderer is built on whichever thread runs
 * this Callable.
 */
package app.core;

import java.util.concurrent.Callable;

public final class VideoRendererCallable implements Callable {
    public final RendererFactory factory;

    public VideoRendererCallable(RendererFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object call() {
        return this.factory.create();
    }
}
