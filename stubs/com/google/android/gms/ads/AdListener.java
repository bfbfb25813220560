/** Stand-in for AdMob's AdListener (the ad service is not rebuilt here): empty callbacks for an ad's life. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
