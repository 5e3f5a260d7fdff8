// Stand-in for the Appnext SDK's interstitial: it never loads, so it is never shown or closed.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void destroy() {
    }
}
