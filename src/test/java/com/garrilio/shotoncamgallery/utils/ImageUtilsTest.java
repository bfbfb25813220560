/*
 * Robolectric tests, run with native graphics, that drive ImageUtils.addWaterMark through the
 * preferences it reads: mark type, model and time alignment, text size, and the red text colour
 * and shot-on text set before each test. Each source is a black bitmap, so box can find the drawn
 * mark as the bounding box of bright pixels; tests then compare that box with quadrants, corners,
 * edges or the box from the previous size. mark is the shared helper: it sets the preferences,
 * deletes and rewrites the cache file out, and checks that the file exists just when a bitmap is
 * returned, that no descriptor on it stays open and that the saved width matches the source. Two
 * more tests cover the strip from createwatermark and the fallbacks for an empty logo, the stored
 * font and a small image.
 */
package com.garrilio.shotoncamgallery.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.garrilio.shotoncamgallery.StoredPreferencesValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
    /**
     * Quadrants are W/2 x H/2 = 800 x 600, and the corner margins in assertInCorner are W/20 = 80
     * and H/20 = 60 pixels.
     */
    private static final int W = 1600, H = 1200;
    private static final String[] CORNERS = {"TopLeft", "TopRight", "BottomLeft", "BottomRight"};
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final File out = new File(ctx.getCacheDir(), "out/m.jpg");

    @Before
    public void setUp() {
        // A pure red mark sums to 255 over its channels, well above box's threshold of 48, so the
        // text shows up against black.
        StoredPreferencesValue.setTextColor("color", Color.RED, ctx);
        StoredPreferencesValue.setShotOnText("ShotOn", "Shot on Pixel", ctx);
    }

    @Test
    public void markTypesMarkTheirCorners() {
        // One digit per quadrant in the order top-left, top-right, bottom-left, bottom-right; the
        // model mark is aligned TopLeft and the time BottomRight, so "1001" means both marks are
        // drawn.
        String[][] cases = {{"Model watermark", "1000"}, {"Time watermark", "0001"}, {"Model and time", "1001"}};
        for (String[] c : cases) {
            Bitmap b = mark(c[0], "TopLeft", "BottomRight", "SIZE M", W, H);
            String marked = "";
            for (int q = 0; q < 4; q++) {
                // q % 2 picks the column and q / 2 the row; for q = 3, x = 800 and y = 600, the
                // bottom-right quadrant.
                int x = q % 2 * W / 2, y = q / 2 * H / 2;
                marked += box(b, x, y, x + W / 2, y + H / 2) == null ? "0" : "1";
            }
            assertEquals(c[0], c[1], marked);
        }
    }

    @Test
    public void marksLieInTheirAlignedCorner() {
        for (String size : new String[]{"SIZE M", "SIZE XXXL"}) {
            for (String c : CORNERS) {
                // The first test shows a Model watermark draws only the model mark, so the TopLeft
                // time alignment adds no pixels and a box over the whole image holds just the mark
                // under test.
                assertInCorner(size + " model " + c, mark("Model watermark", c, "TopLeft", size, W, H), c);
                assertInCorner(size + " time " + c, mark("Time watermark", "TopLeft", c, size, W, H), c);
            }
        }
    }

    @Test
    public void marksGrowWithSize() {
        int lastWidth = 0, lastHeight = 0;
        for (String size : new String[]{"SIZE M", "SIZE L", "SIZE XL", "SIZE XXL", "SIZE XXXL"}) {
            // 3200x2400: at 1600x1200 the time digits of SIZE M and L are both 11 px tall
            Bitmap b = mark("Model and time", "TopLeft", "BottomRight", size, 2 * W, 2 * H);
            // The model is aligned TopLeft and the time BottomRight, so each box is taken over its
            // own quarter of the 3200 x 2400 image.
            int[] model = box(b, 0, 0, W, H), time = box(b, W, H, 2 * W, 2 * H);
            // Growth must be strict for both the model width and the time height; the counters
            // start at 0, so SIZE M only needs a visible mark.
            assertTrue(size, model[2] - model[0] > lastWidth && time[3] - time[1] > lastHeight);
            lastWidth = model[2] - model[0];
            lastHeight = time[3] - time[1];
        }
    }

    @Test
    public void stripHoldsItsWidestLine() {
        StoredPreferencesValue.setTextTypeface("text_typeface", "Roboto-Bold.ttf", ctx);
        Bitmap logo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Bitmap src = Bitmap.createBitmap(2 * W, H, Bitmap.Config.ARGB_8888);
        // the second line is wider than the first by more than the padding, less than a quarter logo
        Bitmap strip = ImageUtils.createwatermark(ctx, src, logo, new String[]{"Shot on Mot", "Shot by Lilia Iv"});
        int[] r = box(strip, 0, 0, strip.getWidth(), strip.getHeight());
        // The rightmost lit pixel must stay off the last column, so the wider second line fits
        // inside the strip.
        assertTrue(Arrays.toString(r) + " in " + strip.getWidth(), r[2] < strip.getWidth() - 1);
    }

    @Test
    public void fallbacks() throws Exception {
        // The logo preference is empty before any mark, and non-empty once a model mark has been
        // drawn.
        assertEquals("", StoredPreferencesValue.getLogoString("Logo", ctx));
        assertNotNull(box(mark("Model watermark", "TopLeft", "TopLeft", "SIZE M", W, H), 0, 0, W, H));
        assertNotEquals("", StoredPreferencesValue.getLogoString("Logo", ctx));
        String font = StoredPreferencesValue.getTextTypeface("text_typeface", ctx);
        // The typeface left in the preferences must name a file in the fonts asset folder.
        assertTrue(Arrays.asList(ctx.getAssets().list("fonts")).contains(font));
        assertNotNull(box(mark("Time watermark", "TopLeft", "TopLeft", "SIZE M", W, H), 0, 0, W, H));
        // A 300 x 200 source gets no mark, and mark then also checks that no output file was
        // written.
        assertNull(mark("Model watermark", "TopLeft", "TopLeft", "SIZE M", 300, 200));
    }

    private Bitmap mark(String type, String modelAlign, String timeAlign, String size, int w, int h) {
        StoredPreferencesValue.setMarkType("MarkType", type, ctx);
        StoredPreferencesValue.setWatermarkAlignString("watenark_alignment", modelAlign, ctx);
        StoredPreferencesValue.setTimeAlignString("time_alignment", timeAlign, ctx);
        StoredPreferencesValue.setTextSize("size", size, ctx);
        Bitmap src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        // Deleting first lets the exists check reflect only this call.
        out.delete();
        Bitmap b = ImageUtils.addWaterMark(ctx, src, out.getPath());
        assertEquals(b != null, out.exists());
        assertFalse("output left open", leftOpen(out));
        if (b != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the JPEG's bounds are read, and no pixels are decoded.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.getPath(), o);
            assertEquals(w, o.outWidth);
        }
        return b;
    }

    private static boolean leftOpen(File f) {
        boolean open = false;
        // Each entry of /proc/self/fd is a symbolic link to the file one open descriptor of this
        // process refers to.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // toRealPath resolves the output path so it matches the link target, and it throws
                // when the file does not exist.
                open |= Files.readSymbolicLink(fd.toPath()).equals(f.toPath().toRealPath());
            } catch (Exception gone) {
                // the descriptor closed, or the file was never written
            }
        }
        return open;
    }

    /** Bounds {left, top, right, bottom} (inclusive) of the non-black pixels in the region, or null. */
    private static int[] box(Bitmap b, int x0, int y0, int x1, int y1) {
        int w = x1 - x0;
        // r starts at {x1, y1, -1, -1}, so the first lit pixel sets all four bounds, and r[2]
        // stays -1 when none is found.
        int[] px = new int[w * (y1 - y0)], r = {x1, y1, -1, -1};
        // With stride w, px is filled row by row, so index i is pixel (x0 + i % w, y0 + i / w).
        b.getPixels(px, 0, w, x0, y0, w, y1 - y0);
        for (int i = 0; i < px.length; i++) {
            // Pixels whose channel sum is 48 or less count as background.
            if (Color.red(px[i]) + Color.green(px[i]) + Color.blue(px[i]) > 48) {
                int x = x0 + i % w, y = y0 + i / w;
                r = new int[]{Math.min(r[0], x), Math.min(r[1], y), Math.max(r[2], x), Math.max(r[3], y)};
            }
        }
        return r[2] < 0 ? null : r;
    }

    private static void assertInCorner(String msg, Bitmap b, String corner) {
        int[] r = box(b, 0, 0, W, H);
        boolean left = corner.endsWith("Left"), top = corner.startsWith("Top");
        msg += " " + Arrays.toString(r);
        // The mark must touch no edge of the image.
        assertTrue(msg, r[0] > 0 && r[1] > 0 && r[2] < W - 1 && r[3] < H - 1);
        // A left mark lies in the left half and starts within 80 pixels of the left edge; a right
        // mark starts in the right half and reaches within 80 pixels of the right edge (x >=
        // 1520).
        assertTrue(msg, left ? r[2] < W / 2 && r[0] < W / 20 : r[0] >= W / 2 && r[2] >= W - W / 20);
        // The same holds vertically with a 60 pixel margin, so a bottom mark reaches y >= 1140.
        assertTrue(msg, top ? r[3] < H / 2 && r[1] < H / 20 : r[1] >= H / 2 && r[3] >= H - H / 20);
    }
}
