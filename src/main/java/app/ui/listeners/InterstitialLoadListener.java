package app.ui.listeners;

import com.belritia.oldhindisongs.activities.SongsListActivity;
import com.google.android.gms.ads.AdListener;

/**
 * AdMob interstitial callbacks for the song list. A failed load falls back to the Facebook
 * interstitial; closing the ad opens now playing.
 */
public class InterstitialLoadListener extends AdListener {
    public final SongsListActivity activity;

    public InterstitialLoadListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // onDestroy has destroyed the Facebook interstitial by then, so it is not loaded again.
        if (activity.destroyed) {
            return;
        }
        activity.facebookInterstitial.loadAd();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        SongsListActivity.openNowPlayingFor(activity);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
