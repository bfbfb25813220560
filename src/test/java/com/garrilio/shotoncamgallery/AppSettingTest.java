/*
 * Robolectric tests that drive the settings screen through its rows, dialogs, radio group and seek
 * bar, then check the shown labels and the values written to the default SharedPreferences. The
 * helpers share the activity field `a`, so each test calls open() before any other helper. click()
 * returns the newest dialog; type() and pick() fill that dialog and press its done button;
 * answer() presses a button on the latest AlertDialog. The tests cover saving with Yes, keeping
 * edits with Neutral, discarding them with No, and radio dialogs confirmed with nothing checked.
 */
package com.garrilio.shotoncamgallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import com.garrilio.shotoncamgallery.utils.ImageUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSettingTest {
    /**
     * Set by open(); null until then, so every other helper needs open() to have run first.
     */
    private AppSettingActivity a;

    /**
     * Idles the main looper so work posted by the click runs before the dialog is fetched;
     * ShadowDialog returns the newest dialog shown anywhere, so a click that opens none yields the
     * previous one.
     */
    private Dialog click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void open() {
        a = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void type(int row, String s) {
        Dialog d = click(row);
        ((EditText) d.findViewById(R.id.userInputDialog)).setText(s);
        d.findViewById(R.id.done).performClick();
    }

    private void pick(int row, int rb) {
        Dialog d = click(row);
        ((RadioGroup) d.findViewById(R.id.radio_group)).check(rb);
        d.findViewById(R.id.radio_done).performClick();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN and UP at the same point and time, which the view handles as a tap at (x, y) in
     * its own coordinates.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the raw preference map so the check does not depend on the stored type; a missing key
     * comes back as the text "null" rather than throwing.
     */
    private static String pref(String key) {
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().get(key));
    }

    @Test
    public void settingsEditedAndSavedWithYes() throws Exception {
        open();
        type(R.id.shot_on_layout, "Shot on Pixel");
        assertEquals("Shot on Pixel", text(R.id.txt_shotOn));
        type(R.id.shot_by_layout, "Ann");
        assertEquals("Ann", text(R.id.txt_shotBy));
        ((RadioGroup) a.findViewById(R.id.mark_group)).check(R.id.rb_time_watermark);
        assertEquals("Time", text(R.id.txt_marktype));

        RecyclerView rv = click(R.id.logo_layout).findViewById(R.id.rv_logo);
        // Row coordinates are relative to the RecyclerView, so the centre of child 1 is tapped in
        // rv's own coordinates.
        View row = rv.getChildAt(1);
        tap(rv, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        // The test expects the logo at list position 1 to be the second name returned by
        // list("shapes"); encoding it with the same ImageUtils call lets the stored string be
        // compared exactly.
        String shape = a.getAssets().list("shapes")[1];
        String logo = ImageUtils.BitMapToString(BitmapFactory.decodeStream(a.getAssets().open("shapes/" + shape)));
        assertEquals(logo, pref("Logo"));

        pick(R.id.alignment_layout, R.id.Rb_topright);
        assertEquals("TopRight", text(R.id.txt_alignment));
        pick(R.id.time_alignment_layout, R.id.Rb_topleft);
        assertEquals("TopLeft", text(R.id.time_txt_alignment));
        pick(R.id.size_layout, R.id.Rb_XL);
        assertEquals("SIZE XL", text(R.id.txt_size));
        // A tap at the seek bar's left end (0, 0) is expected to pick red.
        tap(a.findViewById(R.id.text_color_seekbar), 0, 0);
        assertEquals(Color.RED, ((ColorDrawable) a.findViewById(R.id.color_indicator).getBackground()).getColor());

        Dialog d = click(R.id.Typface_layout);
        rv = d.findViewById(R.id.rv_font);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        d.findViewById(R.id.done).performClick();
        assertEquals("ABNORMAL.ttf", pref("text_typeface"));

        assertEquals("Do you want to save the settings content?",
                ((TextView) click(R.id.img_done).findViewById(android.R.id.message)).getText().toString());
        answer(Dialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // All saved values are joined into one string so a failure shows them together; the long
        // logo string is reduced to a boolean to keep it out of the message.
        assertEquals("Shot on Pixel|Ann|Time watermark|TopRight|TopLeft|SIZE XL|" + Color.RED + "|ABNORMAL.ttf|true",
                pref("ShotOn") + "|" + pref("ShotBy") + "|" + pref("MarkType") + "|" + pref("watenark_alignment") + "|"
                        + pref("time_alignment") + "|" + pref("size") + "|" + pref("color") + "|" + pref("text_typeface")
                        + "|" + logo.equals(pref("Logo")));
    }

    @Test
    public void backCancelKeepsEditsAndNoDiscardsThem() {
        open();
        type(R.id.shot_on_layout, "Shot on Pixel");
        a.onBackPressed();
        // Neutral closes the prompt and leaves the activity open with the typed text still on
        // screen.
        answer(Dialog.BUTTON_NEUTRAL);
        assertFalse(a.isFinishing());
        assertEquals("Shot on Pixel", text(R.id.txt_shotOn));
        a.onBackPressed();
        answer(Dialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // After No, ShotOn reads back as the default built from Build.MODEL, which shows the typed
        // text was never written.
        assertEquals("Shot on " + Build.MODEL, StoredPreferencesValue.getShotOnText("ShotOn", a));
    }

    @Test
    public void dialogsKeepValueWhenNothingChecked() {
        Context c = RuntimeEnvironment.getApplication();
        StoredPreferencesValue.setWatermarkAlignString("watenark_alignment", "TopRight", c);
        StoredPreferencesValue.setTextSize("size", "SIZE XL", c);
        open();
        // check(-1) clears the radio selection, so done is pressed with nothing chosen and the
        // label must keep the value stored before open().
        pick(R.id.alignment_layout, -1);
        assertEquals("TopRight", text(R.id.txt_alignment));
        pick(R.id.size_layout, -1);
        assertEquals("SIZE XL", text(R.id.txt_size));
    }
}
