/*
 * Starts the auto-mark service with its enable action, simulates a camera saving a gray photo into
 * DCIM/Camera, and waits for a marked copy in FolderName. The copy is checked for width and for
 * pixels that differ from the gray, and the saved-work list must show it. After the service is
 * destroyed, a second photo must produce no new copy.
 */
package com.garrilio.shotoncamgallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import com.garrilio.shotoncamgallery.services.ShotOnXService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotOnXServiceTest {
    /**
     * GRAY has 0x80 in each colour channel, so the watermark shows as pixels far from 0x80.
     */
    static final int W = 2000, H = 1500, GRAY = 0xff808080;
    final File ext = Environment.getExternalStorageDirectory(), out = new File(ext, GarriLioHelper.FolderName);

    @Test
    public void newCameraPhotoGetsMarkedCopyWhileRunning() throws Exception {
        ServiceController<ShotOnXService> c = Robolectric.buildService(ShotOnXService.class, new Intent("com.garrilio.shotoncamgallery.automark.enabled")).create().startCommand(0, 1);
        shoot("a.jpg");
        Bitmap m = null;
        long size = -1;
        // Polls up to 100 times at 100 ms, about 10 s; if no copy settles, m stays null and the
        // test fails at getWidth.
        for (int t = 0; t < 100 && m == null; t++) {
            Thread.sleep(100);
            File[] f = marks();
            // decode once the copy has stopped growing, so a half-written file is not read
            if (f.length == 1 && f[0].length() > 0 && f[0].length() == size) m = BitmapFactory.decodeFile(f[0].getPath());
            // Remembers this poll's length; two equal non-zero lengths in a row mean the copy is
            // complete.
            size = f.length == 1 ? f[0].length() : -1;
        }
        assertEquals(W, m.getWidth());
        int[] px = new int[W * H];
        m.getPixels(px, 0, W, 0, 0, W, H);
        int marked = 0;
        // The low byte is the blue channel; more than 40 away from 0x80 counts as marked, leaving
        // room for JPEG noise around the gray.
        for (int p : px) if (Math.abs((p & 0xff) - 0x80) > 40) marked++;
        // More than 1000 of the 3,000,000 pixels must differ.
        assertTrue(marked > 1000);
        RecyclerView list = Robolectric.buildActivity(MyWorkActivity.class).setup().get().findViewById(R.id.mywork_list_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        c.destroy();
        shoot("b.jpg");
        // Gives a destroyed service time to react to b.jpg; the folder must still hold only the
        // first copy.
        Thread.sleep(2000);
        assertEquals(1, marks().length);
    }

    private File[] marks() {
        // listFiles returns null when the folder does not exist, which becomes an empty array
        // here.
        File[] f = out.listFiles((d, n) -> n.endsWith(".jpg"));
        return f == null ? new File[0] : f;
    }

    // a camera app writes the photo elsewhere and moves the finished file in
    private void shoot(String name) throws Exception {
        // The file is complete before the move, so it appears in DCIM/Camera in one step.
        File tmp = new File(ext, name);
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.eraseColor(GRAY);
        try (FileOutputStream o = new FileOutputStream(tmp)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Files.move(tmp.toPath(), new File(ext, "DCIM/Camera/" + name).toPath());
    }
}
