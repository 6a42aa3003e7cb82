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

    /** Throws when the value is not null (ViewAndLogHelper.checkNull, which waits in src/pending). */
    protected static void checkNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
