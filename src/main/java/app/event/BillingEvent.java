/*
 * Event carrying one BillingAction; it does not extend BaseEvent, so it has no int code.
 */
package app.event;

public class BillingEvent {
    public BillingAction type;

    public BillingEvent(BillingAction type) {
        this.type = type;
    }

    public enum BillingAction {
        PURCHASE, RESTORE, UPDATUI
    }
}
