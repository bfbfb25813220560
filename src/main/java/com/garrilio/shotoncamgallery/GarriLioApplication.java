package com.garrilio.shotoncamgallery;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;

/**
 * The start: FastSave is ready before any screen calls FastSave.getInstance(), and the ad
 * network's answer to whether the user is in the EEA is stored under "EEA_USER".
 */
public class GarriLioApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        FastSave.getInstance().saveBoolean("EEA_USER", ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown());
    }
}
