/*
 * Robolectric tests of the main watermark screen: the preview reflects stored style preferences,
 * gallery and camera photos pass through a faked uCrop step to DisplayImageActivity with a marked
 * JPEG, and the auto-mark toggle starts and stops the background service. setUp stores a short
 * ShotOn text before each test. jpeg() writes solid black photos, crop() answers the crop request
 * the way uCrop does, and assertMarked() checks the resulting file for watermark pixels.
 */
package com.garrilio.shotoncamgallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilio.shotoncamgallery.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private static final String UCROP = "com.yalantis.ucrop.UCropActivity";
    private static final String SERVICE = "com.garrilio.shotoncamgallery.services.ShotOnXService";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the default "Shot on robolectric" makes the strip 1646 px wide, too wide for a 1600 px photo
        StoredPreferencesValue.setShotOnText("ShotOn", "Shot on Pixel", app);
    }

    @Test
    public void showsStoredStyle() throws Exception {
        home();
        // The first launch leaves a non-empty Logo stored, which the test checks before replacing
        // it.
        assertNotEquals("", StoredPreferencesValue.getLogoString("Logo", app));
        String logo = ImageUtils.BitMapToString(BitmapFactory.decodeStream(app.getAssets().open("shapes/shape_3_triangle.png")));
        StoredPreferencesValue.setLogoString("Logo", logo, app);
        StoredPreferencesValue.setShotOnText("ShotOn", "Shot on Test", app);
        StoredPreferencesValue.setShotByText("ShotBy", "Shot by Ann", app);
        StoredPreferencesValue.setTextTypeface("text_typeface", "Lobster_1.3.otf", app);
        StoredPreferencesValue.setTextColor("color", Color.RED, app);
        // A second launch reads the preferences stored just above.
        HomeActivity home = home();
        TextView on = home.findViewById(R.id.preview_shotOn), by = home.findViewById(R.id.preview_shotBy);
        assertEquals("Shot on Test", on.getText().toString());
        assertEquals("Shot by Ann", by.getText().toString());
        for (TextView t : new TextView[]{on, by}) {
            assertEquals(Color.RED, t.getCurrentTextColor());
            assertNotNull(t.getTypeface());
            // A typeface other than the default shows that the stored font file was applied to
            // both texts.
            assertNotEquals(Typeface.DEFAULT, t.getTypeface());
        }
        Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.preview_icon)).getDrawable()).getBitmap();
        assertTrue(icon.sameAs(ImageUtils.StringToBitMap(logo)));
    }

    @Test
    public void watermarksGalleryPhoto() throws Exception {
        HomeActivity home = home();
        // Heights follow w * 3 / 4, so the photos are 1600 x 1200 and 300 x 225; only the 1600 px
        // one is expected to be marked.
        for (int w : new int[]{1600, 300}) {
            home.findViewById(R.id.img_gallery).performClick();
            IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(101, pick.requestCode);
            File photo = jpeg(new File(Environment.getExternalStorageDirectory(), w + ".jpg"), w, w * 3 / 4);
            // Delivering the file URI as the pick result makes Home start the crop request that
            // crop() answers.
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            Intent next = crop(home, photo);
            // For the small photo, the activity started after the crop result is uCrop again,
            // together with the size toast.
            if (w == 300) {
                assertEquals(UCROP, next.getComponent().getClassName());
                assertEquals("Your selected image are so much small please select another one!", ShadowToast.getTextOfLatestToast());
            } else {
                assertMarked(next);
            }
        }
    }

    @Test
    public void watermarksCameraPhoto() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.img_camera).performClick();
        IntentForResult cam = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(102, cam.requestCode);
        // The camera target is a content URI from the app's provider authority; the test writes
        // the photo straight to HomeActivity.cameraPath and returns no data, so Home must read
        // that path itself.
        Uri target = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", target.getScheme());
        assertEquals("com.garrilio.shotoncamgallery.provider", target.getAuthority());
        File photo = jpeg(new File(HomeActivity.cameraPath), 1600, 1200);
        shadowOf(home).receiveResult(cam.intent, Activity.RESULT_OK, null);
        assertMarked(crop(home, photo));
    }

    @Test
    public void togglesAutoMark() {
        // The shadow application records each service start and stop for the checks below.
        ShadowApplication shadowApp = shadowOf(app);
        HomeActivity home = home();
        // With AutoMark not stored as false, opening Home starts the service with the enable
        // action.
        assertService(shadowApp.getNextStartedService());
        assertShown(home, true);
        View toggle = home.findViewById(R.id.service_layout);
        toggle.performClick();
        assertEquals(SERVICE, shadowApp.getNextStoppedService().getComponent().getClassName());
        assertShown(home, false);
        assertFalse(StoredPreferencesValue.getautoMark("AutoMark", app));
        toggle.performClick();
        assertService(shadowApp.getNextStartedService());
        assertShown(home, true);
        assertTrue(StoredPreferencesValue.getautoMark("AutoMark", app));
        // Storing false directly and relaunching must show the off icon and start no service.
        StoredPreferencesValue.setautoMark("AutoMark", false, app);
        assertShown(home(), false);
        assertNull(shadowApp.getNextStartedService());
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void assertShown(HomeActivity home, boolean on) {
        assertEquals(on ? View.VISIBLE : View.GONE, home.findViewById(R.id.img_service_on).getVisibility());
        assertEquals(on ? View.GONE : View.VISIBLE, home.findViewById(R.id.img_service_off).getVisibility());
    }

    private static void assertService(Intent started) {
        assertEquals(SERVICE, started.getComponent().getClassName());
        assertEquals("com.garrilio.shotoncamgallery.automark.enabled", started.getAction());
    }

    private static File jpeg(File f, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Solid black, so any bright pixel in the output can only come from the watermark.
        b.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** Answers uCrop as it does (crop written to its output uri); returns Home's last started activity. */
    private static Intent crop(HomeActivity home, File photo) throws Exception {
        // Expects the crop request to carry the chosen photo as input, then copies the photo to
        // the output path as uCrop would.
        IntentForResult ucrop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UCROP, ucrop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, ucrop.requestCode);
        assertEquals(Uri.fromFile(photo), ucrop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = ucrop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        // Reset so that assertMarked's check proves Home set the flag while handling this result.
        GarriLioHelper.ishome = false;
        shadowOf(home).receiveResult(ucrop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks that DisplayImageActivity was started for a file under FolderName and that the 1600
     * px width was kept.
     */
    private static void assertMarked(Intent display) {
        assertEquals(DisplayImageActivity.class.getName(), display.getComponent().getClassName());
        assertTrue(GarriLioHelper.ishome);
        String path = display.getStringExtra("filepath");
        assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), GarriLioHelper.FolderName).getPath() + "/"));
        Bitmap marked = BitmapFactory.decodeFile(path);
        assertNotNull(path, marked);
        assertEquals(1600, marked.getWidth());
        int bright = 0;
        // Scans x 0..799 and y 600..1199, the lower-left quarter of 1600 x 1200; of those 480,000
        // black source pixels, more than 100 must have a red value above 128.
        for (int y = 600; y < 1200; y++) {
            for (int x = 0; x < 800; x++) {
                bright += Color.red(marked.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        assertTrue(bright > 100);
    }
}
