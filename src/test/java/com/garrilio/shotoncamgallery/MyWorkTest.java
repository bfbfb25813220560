/*
 * Robolectric tests of the saved-work list, which reads files in FolderName on external storage:
 * the empty state, listing only .jpg files in descending name order, opening an item, deleting
 * through a confirm dialog, and DisplayImageActivity's back returning to its opener. The static
 * GarriLioHelper.ishome steers where back goes, so reset() clears it after each test. files()
 * creates empty files, since only the names matter for the list.
 */
package com.garrilio.shotoncamgallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.io.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    private final File dir = new File(Environment.getExternalStorageDirectory(), GarriLioHelper.FolderName);

    @After
    public void reset() {
        GarriLioHelper.ishome = false;
    }

    /**
     * Creates the folder first, then zero-byte files with the given names.
     */
    private void files(String... names) throws Exception {
        dir.mkdirs();
        for (String n : names) new FileOutputStream(new File(dir, n)).close();
    }

    private static MyWorkActivity open() {
        MyWorkActivity a = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String name(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void emptyWithoutFolderOrJpegs() throws Exception {
        // With no .jpg present the empty text shows; a .png alone still leaves the list without an
        // adapter.
        assertEquals(View.VISIBLE, open().findViewById(R.id.empty_text).getVisibility());
        files("4000.png");
        MyWorkActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_text).getVisibility());
        assertNull(((RecyclerView) a.findViewById(R.id.mywork_list_recyclerview)).getAdapter());
    }

    @Test
    public void listsJpegsNewestFirstAndOpensOne() throws Exception {
        // Created in the order 1000, 3000, 2000; the expected order 3000, 2000, 1000 follows the
        // names, not the creation order, and the .png is left out.
        files("1000.jpg", "3000.jpg", "2000.jpg", "4000.png");
        GarriLioHelper.ishome = true;
        MyWorkActivity a = open();
        RecyclerView rv = a.findViewById(R.id.mywork_list_recyclerview);
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.empty_text).getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("3000.jpg 2000.jpg 1000.jpg", name(rv, 0) + " " + name(rv, 1) + " " + name(rv, 2));
        rv.getChildAt(0).findViewById(R.id.image_layout).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(dir, "3000.jpg").getPath(), i.getStringExtra("filepath"));
        // Opening an item clears ishome, which was set true above.
        assertFalse(GarriLioHelper.ishome);
    }

    @Test
    public void deleteAsksAndYesDeletes() throws Exception {
        files("1000.jpg", "2000.jpg");
        ShadowContentResolver.registerProviderInternal("media", null); // the fake throws when no MediaStore row matches
        RecyclerView rv = open().findViewById(R.id.mywork_list_recyclerview);
        File f = new File(dir, "2000.jpg");
        // Row 0 holds 2000.jpg because of the descending order.
        rv.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // No keeps the file and both rows; Yes then deletes it and leaves 1000.jpg alone at row 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(f.exists());
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.img_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("1000.jpg", name(rv, 0));
        assertEquals("Image deleted successfully!", ShadowToast.getTextOfLatestToast());
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void displayBackReturnsToOpener() {
        // With ishome false back leads to MyWork, with true to Home.
        assertEquals(MyWorkActivity.class.getName(), back(false));
        assertEquals(HomeActivity.class.getName(), back(true));
    }

    /**
     * Sets ishome, opens the display screen for a path, presses back and returns the class of the
     * activity started.
     */
    private String back(boolean home) {
        GarriLioHelper.ishome = home;
        Intent i = new Intent().putExtra("filepath", new File(dir, "1000.jpg").getPath());
        DisplayImageActivity d = Robolectric.buildActivity(DisplayImageActivity.class, i).setup().get();
        d.onBackPressed();
        return shadowOf(d).getNextStartedActivity().getComponent().getClassName();
    }
}
