/*
 * Event adding a ratio, index or label to the int code; each constructor sets at most one of them,
 * leaving the others at 0f, 0 or null.
 */
package app.event;

public class ExtraEvent extends BaseEvent {
    public float ratio;
    public int index;
    public String label;

    public ExtraEvent(int what) {
        super(what);
    }

    public ExtraEvent(int what, int index) {
        super(what);
        this.index = index;
    }

    public ExtraEvent(int what, String label) {
        super(what);
        this.label = label;
    }

    public ExtraEvent(int what, float ratio) {
        super(what);
        this.ratio = ratio;
    }
}
