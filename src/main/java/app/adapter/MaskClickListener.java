/*
 * Posts PhotoEvent 1007 carrying the color row it was built with when its blank-grid cell is
 * clicked.
 */
package app.adapter;

import android.view.View;

import app.event.PhotoEvent;
import app.util.helper.AppUtils;

public class MaskClickListener implements View.OnClickListener {
    public final Integer[] colors;

    public MaskClickListener(MaskGridAdapter owner, Integer[] colors) {
        this.colors = colors;
    }

    @Override
    public void onClick(View v) {
        AppUtils.post(new PhotoEvent(1007, colors));
    }
}
