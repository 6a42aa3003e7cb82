package app.core;

import android.service.wallpaper.WallpaperService;

/**
 * WallpaperService.Engine is an inner class, so an engine written outside its service needs the
 * service as the outer instance; this base takes it in its constructor.
 */
public abstract class WallpaperServiceEngine extends WallpaperService.Engine {

    protected WallpaperServiceEngine(WallpaperService service) {
        service.super();
    }
}
