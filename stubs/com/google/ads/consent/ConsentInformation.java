/**
 * Stand-in for the ad network's consent SDK (its EEA lookup server is not rebuilt here): answers
 * "not in the EEA" unless a test has called setInEeaForTest.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static final ConsentInformation INSTANCE = new ConsentInformation();

    private static boolean inEea;

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public static void setInEeaForTest(boolean inEea) {
        ConsentInformation.inEea = inEea;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }
}
