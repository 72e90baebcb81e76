package app.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of {@code spacing} px between the items of a list or of a grid of {@code spanCount}
 * columns (0 for a plain list: the gap on every side).
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spanCount <= 0) {
            outRect.set(spacing, spacing, spacing, spacing);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 12 and 3 columns the left/right insets are 12/4, 8/8 and 4/12, so every gap
        // between two columns adds up to 12, like the outer edges.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top inset; each lower row gets its gap from the bottom inset
        // of the row above.
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
