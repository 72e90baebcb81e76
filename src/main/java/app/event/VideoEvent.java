/*
 * Video event carrying the int code and either a path string or a VideoPlayEntity; the constructor
 * used decides which is set, and the other stays null.
 */
package app.event;

import com.norletor.gridpost.model.VideoPlayEntity;

public class VideoEvent extends BaseEvent {
    public VideoPlayEntity video;
    public String path;

    public VideoEvent(int what) {
        super(what);
    }

    public VideoEvent(int what, String path) {
        super(what);
        this.path = path;
    }

    public VideoEvent(int what, VideoPlayEntity video) {
        super(what);
        this.video = video;
    }
}
