/*
 * Media event carrying nothing extra, an int value, a value with an ImageRegion, or a File; unset
 * fields keep Java defaults, so a receiver must know from the code which field holds data.
 */
package app.event;

import java.io.File;

import app.media.ImageRegion;

public class MediaEvent extends BaseEvent {
    public File file;
    public int value;
    public ImageRegion item;

    public MediaEvent(int what) {
        super(what);
    }

    public MediaEvent(int what, int value) {
        super(what);
        this.value = value;
    }

    public MediaEvent(int what, int value, ImageRegion item) {
        super(what);
        this.value = value;
        this.item = item;
    }

    public MediaEvent(int what, File file) {
        super(what);
        this.file = file;
    }
}
