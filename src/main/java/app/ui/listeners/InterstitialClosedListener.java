package app.ui.listeners;

import com.appnext.core.callbacks.OnAdClosed;
import com.belritia.oldhindisongs.activities.SongsListActivity;

/**
 * Appnext interstitial closed callback for the song list: closing the ad opens now playing.
 */
public class InterstitialClosedListener implements OnAdClosed {
    public final SongsListActivity activity;

    public InterstitialClosedListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        SongsListActivity.openNowPlayingFor(activity);
    }
}
