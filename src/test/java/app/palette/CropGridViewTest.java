package app.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.task.TestMedia.click;
import static app.task.TestMedia.finishAll;
import static app.task.TestMedia.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.media.ImageRegion;
import app.task.TestMedia;

/** The rules the picture jobs rest on: the grid's cells, PaletteSource's one cell list, the pro / rate-later gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropGridViewTest {

    @Before
    public void setUp() {
        // PaletteSource keeps one shared cell list and a new grid view reuses it, so each test
        // empties it first.
        PaletteSource.getInstance().release();
    }

    @After
    public void tearDown() {
        finishAll();
    }

    /** A cols x rows grid over a picture of 100 px cells, laid out in a 600 x 1600 view. */
    static CropGridView grid(int cols, int rows) {
        CropGridView view = new CropGridView(RuntimeEnvironment.getApplication(), null) { };
        Bitmap picture = Bitmap.createBitmap(cols * 100, rows * 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        view.setBitmap(picture);
        // The aspect ratio is set to cols : rows, so the crop area splits into cols x rows cells.
        view.setAspectRatioWidth(cols);
        view.setAspectRatioHeight(rows);
        // Laid out without a parent. At 600 px wide, each cell of a 3-column grid stays under 200
        // px, and a 6x1 panorama cell under 100 px.
        view.layout(0, 0, 600, 1600);
        return view;
    }

    @Test
    public void cellsOf3x1To7AndPanorama() {
        int[][] sizes = {{3, 1}, {3, 2}, {3, 3}, {3, 4}, {3, 5}, {3, 6}, {3, 7}, {6, 1}};
        for (int[] size : sizes) {
            int cols = size[0], rows = size[1], n = cols * rows;
            // Without clear(), this size's view would take the previous size's cells instead of
            // building n new ones.
            PaletteSource.getInstance().clear();
            CropGridView view = grid(cols, rows);
            List<ImageRegion> cells = PaletteSource.getInstance().regions;
            assertSame(cells, view.gridItems);
            assertEquals(n, cells.size());
            // Cells are near square: width and height differ by at most two paddings.
            assertTrue(Math.abs(view.gridSize.x - view.gridSize.y) <= view.padding * 2);
            for (int k = 0; k < n; k++) {
                int i = k / cols, j = k % cols;
                ImageRegion cell = cells.get(k);
                // row by row; numbered backwards in postOrder; its part of the picture; drawn at the mirrored cell
                assertEquals(k, cell.position);
                // postOrder counts down. In a 3x2 grid, cell 0 has postOrder 5 and cell 5 has 0.
                assertEquals(n - 1 - k, cell.postOrder);
                // Cell k covers its 100 px square of the picture. In a 3x2 grid, k = 4 is i = 1, j
                // = 1, giving (100, 100, 200, 200).
                assertEquals(new Rect(100 * j, 100 * i, 100 * j + 100, 100 * i + 100), cell.clipRect);
                assertEquals(100, cell.sourceBitmap.getWidth());
                assertEquals(Color.GREEN, cell.sourceBitmap.getPixel(50, 50));
                assertTrue(view.cropRect.contains(cell.bounds));
                assertEquals(view.gridSize.x, cell.bounds.width());
                // Cell k is drawn where cell n-1-k sits. In a 3x3 grid, cell 0 is drawn at cell
                // 8's place.
                assertEquals(cells.get(n - 1 - k).bounds, cell.contentRect);
                // The comparison is strict, so neighbouring cells always have a gap between them.
                if (j > 0) assertTrue(cells.get(k - 1).bounds.right < cell.bounds.left);
                if (i > 0) assertTrue(cells.get(k - cols).bounds.bottom < cell.bounds.top);
                // only the last cell carries the watermark
                assertEquals(k == n - 1, cell.resultBitmap != null);
            }
        }
    }

    @Test
    public void paletteSourceHoldsOneCellList() {
        List<ImageRegion> cells = grid(3, 2).gridItems;
        // a second grid view (the next screen) takes the cells already there instead of building its own
        CropGridView next = grid(3, 3);
        assertSame(cells, next.gridItems);
        assertEquals(6, cells.size());
        PaletteSource.getInstance().clear();
        // After clear(), the next view builds its own list: 3 x 3 = 9 cells.
        assertEquals(9, grid(3, 3).gridItems.size());
        PaletteSource.getInstance().release();
        assertTrue(PaletteSource.getInstance().regions.isEmpty());
    }

    @Test
    public void gate() {
        // start() grants the main screen's permissions, and tearDown's finishAll() closes the
        // screen again.
        MainActivity main = start(MainActivity.class, null);
        // not VIP or pro: each tap shows the rate dialog; closing it or rating now leaves the gate shut
        for (int button : new int[]{R.id.btnClose, R.id.btnRateNow}) {
            TestMedia.gridPost(main, 1);
            assertNull(shadowOf(main).getNextStartedActivityForResult());
            click(ShadowDialog.getLatestDialog().findViewById(button));
        }
        // "Rate now" starts an ACTION_VIEW intent, yet the loop shows no picker was started for
        // either button.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // "later" opens it for this screen: the photo picker, then again without asking
        TestMedia.gridPost(main, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRateLater));
        // Two taps show that once "later" opens the gate, it stays open without another dialog.
        for (int tap = 0; tap < 2; tap++) {
            TestMedia.gridPost(main, 1);
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals("image/*", picker.getType());
            // a cancelled pick opens nothing: the picker stays the last screen started
            shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivity().getAction());
        }
    }
}
