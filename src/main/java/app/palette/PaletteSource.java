package app.palette;

import app.media.ImageRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the grid cells of the picture being posted, shared by the crop, grid and share screens:
 * the crop's split writes them, the grid views build into them, the share lists show them.
 */
public class PaletteSource {
    public static PaletteSource instance;

    public List<ImageRegion> regions = new ArrayList<>();

    public static PaletteSource getInstance() {
        // Made lazily on first use and not synchronized, so callers must share one thread.
        if (instance == null) {
            instance = new PaletteSource();
        }
        return instance;
    }

    /** Empties the cell list, so the next screen builds its cells anew. */
    public void clear() {
        regions.clear();
    }

    /** Empties the list and drops this source; the next getInstance() makes a fresh one. */
    public void release() {
        clear();
        // Holders of the old instance keep its emptied list; only later getInstance() callers get
        // the new source.
        instance = null;
    }
}
