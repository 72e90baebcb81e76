package app.palette;

import com.norletor.gridpost.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mask tables the crop screen's mask list shows. A row is either {drawableId}, a mask picture
 * laid over a 3 x 3 grid, or one flag per cell of a 3-column grid, row by row: 0 leaves the
 * photo, anything else paints the cell in the mask colour. patternsN holds the grids of N cells
 * (N / 3 rows); maskPatterns starts with the 28 mask pictures, then the 9-cell grids;
 * zeroPatterns are the panorama strips, one 0 per strip (2 to 6 strips).
 */
public class PatternTables {

    public static final int[] MASK_IMAGES = {
            R.drawable.mask_01, R.drawable.mask_02, R.drawable.mask_03, R.drawable.mask_04,
            R.drawable.mask_05, R.drawable.mask_06, R.drawable.mask_07, R.drawable.mask_08,
            R.drawable.mask_09, R.drawable.mask_10, R.drawable.mask_11, R.drawable.mask_12,
            R.drawable.mask_13, R.drawable.mask_14, R.drawable.mask_15, R.drawable.mask_16,
            R.drawable.mask_17, R.drawable.mask_18, R.drawable.mask_19, R.drawable.mask_20,
            R.drawable.mask_21, R.drawable.mask_22, R.drawable.mask_23, R.drawable.mask_24,
            R.drawable.mask_25, R.drawable.mask_26, R.drawable.mask_27, R.drawable.mask_28};

    public static Integer[][] patterns3 = gridPatterns(1);
    public static Integer[][] patterns6 = gridPatterns(2);
    public static Integer[][] patterns9 = gridPatterns(3);
    public static Integer[][] patterns12 = gridPatterns(4);
    public static Integer[][] patterns15 = gridPatterns(5);
    public static Integer[][] patterns18 = gridPatterns(6);
    public static Integer[][] patterns21 = gridPatterns(7);
    /**
     * Must stay below patterns9: static fields initialize in source order, and above it patterns9
     * would still be null here. Holds 28 pictures plus 11 grids, 39 rows.
     */
    public static Integer[][] maskPatterns = concat(getMaskImageRows(), patterns9);
    public static Integer[][] zeroPatterns = {
            {0, 0}, {0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}};

    /** One {drawableId} row per mask picture. */
    public static Integer[][] getMaskImageRows() {
        // Built anew on each call, so callers can change the result without touching MASK_IMAGES.
        Integer[][] rows = new Integer[MASK_IMAGES.length][];
        for (int i = 0; i < MASK_IMAGES.length; i++) {
            rows[i] = new Integer[]{MASK_IMAGES[i]};
        }
        return rows;
    }

    /** The mask pictures, then every grid from 1 to 7 rows. */
    public static Integer[][] buildAllPatterns() {
        // The grid rows are the same arrays as the static tables, so changing a cell here changes
        // those tables too.
        return concat(getMaskImageRows(), patterns3, patterns6, patterns9, patterns12,
                patterns15, patterns18, patterns21);
    }

    /**
     * The patterns of a 3-column grid of the given rows: checkers, single columns, single rows,
     * the frame, the cross, stripes and diagonals. Patterns that come out blank, full or the same
     * as an earlier one are left out.
     */
    public static Integer[][] gridPatterns(int rows) {
        List<Integer[]> out = new ArrayList<>();
        // Kinds are tried in this order; a duplicate keeps the earliest kind's place in the list.
        for (int kind = 0; kind < 12; kind++) {
            Integer[] cells = new Integer[rows * 3];
            int painted = 0;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < 3; j++) {
                    boolean on;
                    switch (kind) {
                        case 0: on = (i + j) % 2 == 0; break;                       // checker
                        case 1: on = (i + j) % 2 == 1; break;                       // checker, other
                        case 2: on = j == 0; break;                                 // left column
                        case 3: on = j == 1; break;                                 // middle column
                        case 4: on = j == 2; break;                                 // right column
                        case 5: on = i == 0; break;                                 // top row
                        case 6: on = i == rows - 1; break;                          // bottom row
                        case 7: on = i == 0 || i == rows - 1 || j != 1; break;      // frame
                        // rows / 2 rounds down: 4 rows cross at row 2, counting from 0. For 3 rows
                        // the cross equals the second checker and is dropped.
                        case 8: on = j == 1 || i == rows / 2; break;                // cross
                        case 9: on = i % 2 == 0; break;                             // row stripes
                        // Repeats every three rows, so 6 rows draw the same diagonal twice.
                        case 10: on = j == i % 3; break;                            // diagonal
                        default: on = j == 2 - i % 3; break;                        // other diagonal
                    }
                    // Row-major: cell (row i, column j) is at i * 3 + j.
                    cells[i * 3 + j] = on ? 1 : 0;
                    if (on) painted++;
                }
            }
            // Compares contents with Arrays.equals. For 1 row only 101, 010, 100 and 001 remain;
            // the middle column, the rows, frame, cross, stripes and diagonals come out full or
            // repeated.
            if (painted == 0 || painted == cells.length || contains(out, cells)) continue;
            out.add(cells);
        }
        return out.toArray(new Integer[0][]);
    }

    public static boolean contains(List<Integer[]> rows, Integer[] cells) {
        for (Integer[] row : rows) {
            if (Arrays.equals(row, cells)) return true;
        }
        return false;
    }

    public static Integer[][] concat(Integer[][]... tables) {
        List<Integer[]> out = new ArrayList<>();
        for (Integer[][] table : tables) {
            // Rows are added by reference, not copied.
            out.addAll(Arrays.asList(table));
        }
        return out.toArray(new Integer[0][]);
    }
}
