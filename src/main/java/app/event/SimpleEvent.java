/*
 * Event carrying only the int code, with no payload fields.
 */
package app.event;

public class SimpleEvent extends BaseEvent {
    public SimpleEvent(int what) {
        super(what);
    }
}
