package app.ui.listeners;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.GridListActivity;
import com.belritia.oldhindisongs.activities.SongsListActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;

/**
 * AdMob banner callbacks for the home grid and the song list. Exactly one of gridActivity and
 * songsActivity is set, by the constructor used. The home grid keeps its banner in place and only
 * notes a load; the song list falls back to Facebook and then Appnext, as the inner grid does.
 */
public class BannerAdListener extends AdListener {
    public final GridListActivity gridActivity;
    public final SongsListActivity songsActivity;

    public BannerAdListener(GridListActivity activity) {
        this.gridActivity = activity;
        this.songsActivity = null;
    }

    public BannerAdListener(SongsListActivity activity) {
        this.gridActivity = null;
        this.songsActivity = activity;
    }

    /**
     * For the song list, shows adMobBanner in place of whichever Facebook or Appnext banner is
     * currently in adContainer.
     */
    @Override
    public void onAdLoaded() {
        if (gridActivity != null) {
            gridActivity.adsLoaded = true;
            return;
        }
        SongsListActivity activity = songsActivity;
        if (activity.destroyed) {
            return;
        }
        activity.adViewShown = true;
        if (activity.facebookBannerShown) {
            if (activity.adContainer.indexOfChild(activity.facebookBanner) > -1) {
                activity.adContainer.removeView(
                        activity.facebookBanner
                );
            }
            activity.facebookBannerShown = false;
        } else if (activity.appnextBannerShown) {
            if (activity.adContainer.indexOfChild(activity.appnextBanner) > -1) {
                activity.adContainer.removeView(
                        activity.appnextBanner
                );
            }
            activity.appnextBannerShown = false;
        }
        // adMobBanner is added only when absent, so repeated calls never add it twice.
        if (activity.adContainer.indexOfChild(activity.adMobBanner) == -1) {
            activity.adContainer.addView(
                    activity.adMobBanner
            );
        }
    }

    /**
     * For the song list, starts a Facebook banner request. The current facebookBanner is kept as
     * facebookBannerAlt until SongsListFacebookAdListener swaps in the replacement. The home grid
     * has no fallback.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (songsActivity == null) {
            return;
        }
        SongsListActivity activity = songsActivity;
        if (activity.destroyed) {
            return;
        }
        if (activity.facebookBanner != null) {
            activity.facebookBannerAlt = activity.facebookBanner;
        }
        activity.facebookBanner = new AdView(
                activity,
                activity.getString(R.string.audience_banner_ad_unit_id_song_list),
                AdSize.BANNER_HEIGHT_50
        );
        activity.facebookBanner.setAdListener(
                new SongsListFacebookAdListener(activity)
        );
        activity.facebookBanner.loadAd();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
