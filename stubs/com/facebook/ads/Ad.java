/** Stand-in for Facebook Audience Network's Ad (the ad service is not rebuilt here): marks the ad objects. */
package com.facebook.ads;

public interface Ad {
}
