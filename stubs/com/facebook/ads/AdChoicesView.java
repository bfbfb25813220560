/** Stand-in for Facebook Audience Network's AdChoicesView (the ad service is not rebuilt here): an empty layout. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
