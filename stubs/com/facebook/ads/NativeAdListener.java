/** Stand-in for Facebook Audience Network's NativeAdListener (the ad service is not rebuilt here): a native ad's callbacks. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
