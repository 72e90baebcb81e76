/*
 * Shows the image regions held by the PaletteSource singleton. Each region is drawn with either
 * its current bitmap or its source bitmap, depending on showOriginal.
 */
package app.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;

import app.media.ImageRegion;
import app.palette.PaletteSource;

public class ShareImageAdapter extends BaseQuickAdapter {

    public boolean showOriginal;
    public boolean small;

    public ShareImageAdapter(boolean showOriginal) {
        super(R.layout.item_image_share_show, PaletteSource.getInstance().regions);
        Log.e("test_", "----adapter: " + PaletteSource.getInstance().regions.size());
        this.showOriginal = showOriginal;
    }

    /**
     * The two-argument constructor uses the big item layout and sets small. The one-argument
     * constructor uses the regular layout and leaves small false, so its rows take the branch that
     * also writes the index.
     */
    public ShareImageAdapter(boolean small, boolean showOriginal) {
        super(R.layout.item_image_share_show_big, PaletteSource.getInstance().regions);
        Log.e("test_", "----adapter: " + PaletteSource.getInstance().regions.size());
        this.showOriginal = showOriginal;
        this.small = small;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        ImageRegion region = (ImageRegion) o;
        Log.d("test_", showOriginal + "");
        // The large layout also shows each region's position as an index label; the small one shows
        // only the image.
        if (!small) {
            // showOriginal true picks region.getBitmap() and false picks the sourceBitmap field.
            // setImageBitmap returns the holder, so the index text is chained onto it.
            holder.setImageBitmap(R.id.item_img, showOriginal ? region.getBitmap() :
                    region.sourceBitmap).setText(R.id.item_index, region.position + "");
        } else {
            holder.setImageBitmap(R.id.item_img, showOriginal ? region.getBitmap() :
                    region.sourceBitmap);
        }
    }
}
