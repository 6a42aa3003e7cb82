/*
 * Mutable holder for one media entry with public fields and a child list created empty for each
 * instance; the factory in Companion is shared.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class MediaItem {

    public static final MediaItemFactory Companion = new MediaItemFactory(null);
    public List children;
    public String title;
    public int index;
    public boolean selected;
    public String path;
    public boolean compressed;
    public String mimeType;
    public int position;
    public long duration;


    public MediaItem() {
        children = new ArrayList();
    }

    /**
     * Only -1 marks the duration as unset; a fresh item holds 0, which counts as set.
     */
    public final boolean isDurationUnset() {
        return this.duration == -1;
    }
}
