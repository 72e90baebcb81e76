/*
 * Base event payload holding one public int code, what, set at construction.
 */
package app.event;

public class BaseEvent {
    public int what;

    public BaseEvent(int what) {
        this.what = what;
    }
}
