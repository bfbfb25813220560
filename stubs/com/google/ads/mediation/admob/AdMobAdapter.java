/** Stand-in for AdMob's AdMobAdapter (the ad service is not rebuilt here): only a key for a request's network extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
