/*
 * Walks the entry screen to the StartActivity hub, opens each of the three screens from the hub
 * and checks that back on each one finishes it and starts the hub again.
 */
package com.garrilio.shotoncamgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entryScreenOpensTheHubWhichOpensEachScreenAndBackReturnsToIt() {
        FBAdsActivity entry = Robolectric.buildActivity(FBAdsActivity.class).setup().get();
        entry.findViewById(R.id.rel_start).performClick();
        Intent hubIntent = next(entry);
        assertEquals(StartActivity.class.getName(), hubIntent.getComponent().getClassName());

        StartActivity hub = Robolectric.buildActivity(StartActivity.class, hubIntent).setup().get();
        // Parallel arrays: buttons[i] is expected to open screens[i].
        Class<?>[] screens = {HomeActivity.class, MyWorkActivity.class, InfoActivity.class};
        int[] buttons = {R.id.start_home, R.id.start_mywork, R.id.start_info};
        for (int i = 0; i < screens.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            Intent screenIntent = next(hub);
            assertEquals(screens[i].getName(), screenIntent.getComponent().getClassName());

            // Each screen is built from the exact intent the hub started.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), screenIntent).setup().get();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            assertEquals(StartActivity.class.getName(), next(screen).getComponent().getClassName());
        }
    }
}
