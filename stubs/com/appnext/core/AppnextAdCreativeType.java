// Stand-in for the Appnext SDK's creative type, passed to onAdLoaded (never called: nothing loads).
package com.appnext.core;

public final class AppnextAdCreativeType {
    private AppnextAdCreativeType() {
    }
}
