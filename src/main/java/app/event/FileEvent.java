/*
 * File event with a count, plus either a total or a File depending on the constructor; fields a
 * constructor does not set stay 0 or null.
 */
package app.event;

import java.io.File;

public class FileEvent extends BaseEvent {
    public File file;
    public int count;
    public int total;

    public FileEvent(int what, int count) {
        super(what);
        this.count = count;
    }

    public FileEvent(int what, int count, int total) {
        super(what);
        this.count = count;
        this.total = total;
    }

    public FileEvent(int what, int count, File file) {
        super(what);
        this.file = file;
        this.count = count;
    }
}
