/** Stand-in for Facebook Audience Network's InterstitialAdListener (the ad service is not rebuilt here): an interstitial's callbacks. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
