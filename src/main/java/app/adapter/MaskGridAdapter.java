/*
 * Shows a grid of pattern previews, where each row is an Integer array taken from a PatternTables
 * table chosen by gridMode. setGridMode swaps the table and replaces the adapter's data. convert
 * then binds each row either as a mask picture, using its first element as a drawable id, or as a
 * colored grid whose height in cells depends on the mode. Taps post a PhotoEvent: code 1001 with
 * the decoded bitmap for pictures, 1006 for color grids, or 1007 for the blank grid.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.AndroidResourceSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.CustomGridView;

import app.event.PhotoEvent;
import app.palette.PatternTables;
import app.util.helper.AppUtils;

import java.util.ArrayList;

public class MaskGridAdapter extends BaseQuickAdapter<Integer[], BaseViewHolder> {

    /**
     * The mode picks both the table in setGridMode and the branch in convert, so a new mode needs
     * a case in each switch.
     */
    public static final int MODE_MASK = 0;
    public static final int MODE_MASK_IMG_SET = 1;
    public static final int MODE_3_COMBINATION = 2;
    public static final int MODE_6_COMBINATION = 3;
    public static final int MODE_9_COMBINATION = 4;
    public static final int MODE_12_COMBINATION = 5;
    public static final int MODE_15_COMBINATION = 6;
    public static final int MODE_18_COMBINATION = 7;
    public static final int MODE_21_COMBINATION = 8;
    public static final int MODE_ALL = 9;
    public static final int MODE_BLANK = 10;
    /**
     * Holds the current table. On each setGridMode its rows are added to a fresh list, and that
     * list becomes the adapter data.
     */
    public Integer[][] maskTable = null;
    public int gridMode = MODE_9_COMBINATION;

    /**
     * When true, convert sets each preview's whitePaint to gray before binding.
     */
    public boolean grayscale = false;
    public Context context;

    public MaskGridAdapter(Context context) {
        super(R.layout.item_image_mask, null);
        this.context = context;
        // The constructor starts in MODE_9_COMBINATION, so the list is filled before the first
        // bind.
        setGridMode(MODE_9_COMBINATION);
    }

    public void setGridMode(int mode) {
        ArrayList<Integer[]> colors = new ArrayList<>();
        switch (mode) {
            case MODE_MASK:
                maskTable = PatternTables.buildAllPatterns();
                break;
            case MODE_MASK_IMG_SET:
                maskTable = PatternTables.getMaskImageRows();
                break;
            case MODE_3_COMBINATION:
                maskTable = PatternTables.patterns3;
                break;
            case MODE_6_COMBINATION:
                maskTable = PatternTables.patterns6;
                break;
            case MODE_9_COMBINATION:
                maskTable = PatternTables.maskPatterns;
                break;
            case MODE_12_COMBINATION:
                maskTable = PatternTables.patterns12;
                break;
            case MODE_15_COMBINATION:
                maskTable = PatternTables.patterns15;
                break;
            case MODE_18_COMBINATION:
                maskTable = PatternTables.patterns18;
                break;
            case MODE_21_COMBINATION:
                maskTable = PatternTables.patterns21;
                break;
            case MODE_ALL:
                maskTable = PatternTables.buildAllPatterns();
                break;
            case MODE_BLANK:
                maskTable = PatternTables.zeroPatterns;
                break;
        }
        // A mode that matches no case leaves maskTable unchanged but still stores the new
        // gridMode.
        gridMode = mode;
        for (Integer[] row : maskTable) {
            colors.add(row);
        }
        // setNewInstance replaces the data list and refreshes the whole grid.
        setNewInstance(colors);
    }

    @Override
    public void convert(BaseViewHolder holder, Integer[] items) {
        // Any exception while binding a row is printed and swallowed. That cell may be left partly
        // bound, but the rest of the list keeps working.
        try {
            CustomGridView preview = holder.getView(R.id.item_img);
            if (grayscale) {
                preview.whitePaint.setColor(Color.GRAY);
            }
            switch (gridMode) {
                case MODE_MASK:
                    // Rows before position 28 are mask pictures. Later rows are color grids whose
                    // height is the color count divided by 3, so a 12-color row is drawn 4 cells
                    // high.
                    if (holder.getLayoutPosition() < 28) {
                        bindMaskImage(items[0], preview);
                    } else {
                        bindColorGrid(items.length / 3, items, preview);
                    }
                    break;
                case MODE_3_COMBINATION:
                    bindColorGrid(1, items, preview);
                    break;
                case MODE_6_COMBINATION:
                    bindColorGrid(2, items, preview);
                    break;
                case MODE_9_COMBINATION:
                    // Positions above 27 are the same split as below 28, but here every later row
                    // gets height 3.
                    if (holder.getLayoutPosition() > 27) {
                        bindColorGrid(3, items, preview);
                    } else {
                        bindMaskImage(items[0], preview);
                    }
                    break;
                case MODE_12_COMBINATION:
                    bindColorGrid(4, items, preview);
                    break;
                case MODE_15_COMBINATION:
                    bindColorGrid(5, items, preview);
                    break;
                case MODE_18_COMBINATION:
                    bindColorGrid(6, items, preview);
                    break;
                case MODE_21_COMBINATION:
                    bindColorGrid(7, items, preview);
                    break;
                case MODE_MASK_IMG_SET:
                    bindMaskImage(items[0], preview);
                    break;
                case MODE_ALL:
                    // Like MODE_MASK: buildAllPatterns starts with the 28 mask pictures.
                    if (holder.getLayoutPosition() < 28) {
                        bindMaskImage(items[0], preview);
                    } else {
                        bindColorGrid(items.length / 3, items, preview);
                    }
                    break;
                case MODE_BLANK:
                    // The blank mode is the only one that also sets the width ratio, to 6 against
                    // a height of 1. Its clicks post 1007 through MaskClickListener.
                    preview.setShowGrid(true);
                    preview.setAspectRatioWidth(6);
                    preview.setColors(items);
                    preview.setAspectRatioHeight(1);
                    preview.setBackgroundResource(0);
                    preview.setOnClickListener(new MaskClickListener(this, items));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the colors as a grid with the given height ratio and removes any background. A tap
     * posts PhotoEvent 1006 with this row's colors.
     */
    public void bindColorGrid(int aspectRatioHeight, final Integer[] colors, CustomGridView preview) {
        preview.setShowGrid(true);
        preview.setColors(colors);
        preview.setAspectRatioHeight(aspectRatioHeight);
        preview.setBackgroundResource(0);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.post(new PhotoEvent(1006, colors));
            }
        });
    }

    /**
     * Hides the grid and loads the drawable into the preview through Glide. On tap it decodes the
     * full resource into a Bitmap on the main thread and posts it as PhotoEvent 1001.
     */
    public void bindMaskImage(final int resId, CustomGridView preview) {
        preview.setShowGrid(false);

        // load(Integer) caches drawable resources under a signature tied to the app's resources
        Glide.with(preview).load(resId).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(preview);

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.post(new PhotoEvent(1001, BitmapFactory.decodeResource(context.getResources(), resId)));
            }
        });
    }

}
