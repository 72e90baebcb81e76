package app.purchase;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration that applies a fixed spacing to RecyclerView items.
 *
 * The spacing mode decides which sides of an item receive the spacing.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    // Spacing values for each side of items
    public int spacing, topSpacing, bottomSpacing, rightSpacing, leftSpacing;
    /**
     * One of 1001 to 1007; any other value gives items no spacing.
     */
    public int spacingMode;

    /**
     * All four side fields start equal to spacing. For example, spacing 8 with mode 1002 gives 8
     * above and 8 below each item.
     */
    public SpacingDecoration(int spacingMode, int spacing) {
        this.spacing = spacing;
        this.topSpacing = spacing;
        this.bottomSpacing = spacing;
        this.rightSpacing = spacing;
        this.leftSpacing = spacing;

        this.spacingMode = spacingMode;
    }

    /**
     * Applies the spacing to the given item based on the spacingMode
     * (1001 to 1007); other modes leave the item without spacing.
     */
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Reset outRect to ensure no previous values linger
        outRect.set(0, 0, 0, 0);

        switch (spacingMode) {
            case 1001:
                // All sides
                outRect.top = topSpacing;
                outRect.left = leftSpacing;
                outRect.bottom = bottomSpacing;
                outRect.right = rightSpacing;
                break;
            case 1002:
                // Top and bottom
                outRect.bottom = bottomSpacing;
                outRect.top = topSpacing;
                break;
            case 1003:
                // Left and right
                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
                break;
            // Modes 1004 to 1007 read spacing, not the per-side fields, so changing topSpacing and
            // the others after construction does not affect them.
            case 1004:
                outRect.top = spacing;
                break;
            case 1005:
                outRect.bottom = spacing;
                break;
            case 1006:
                outRect.right = spacing;
                break;
            case 1007:
                outRect.left = spacing;
                break;
        }
    }
}
