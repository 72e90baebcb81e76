/*
 * UI event with an action that defaults to NONE and a tag the constructor leaves null.
 */
package app.event;

public class UiEvent {
    public String tag;
    public UiAction action = UiAction.NONE;

    public UiEvent(UiAction action) {
        this.action = action;
    }

    public enum UiAction {NONE, UPDATE_UI, TOAST, CAPTURE_IMAGE, CAPTURE_IMAGE_SUCCESS, PICK_IMAGE, GRID_SELECTED}

}
