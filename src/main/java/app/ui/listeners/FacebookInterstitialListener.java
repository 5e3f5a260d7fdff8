package app.ui.listeners;

import com.belritia.oldhindisongs.activities.SongsListActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial callbacks for the song list. An error falls back to the Appnext
 * interstitial; dismissing the ad opens now playing.
 */
public class FacebookInterstitialListener implements InterstitialAdListener {
    public final SongsListActivity activity;

    public FacebookInterstitialListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // onDestroy has destroyed the Appnext interstitial by then, so it is not loaded again.
        if (activity.destroyed) {
            return;
        }
        activity.appnextInterstitial.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        SongsListActivity.openNowPlayingFor(activity);
    }
}
