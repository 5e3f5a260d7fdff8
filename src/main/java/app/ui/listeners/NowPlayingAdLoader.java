/*
 * Handles the AdMob banner in the now-playing header, the first step of that screen's ad fallback.
 * When it loads, bannerAdView replaces the Facebook or Appnext view in headerView and the album
 * art is hidden. If it fails, a Facebook rectangle is requested into topAdView and
 * NowPlayingFacebookAdListener takes over. State is shared through public fields of
 * NowPlayingActivity.
 */
package app.ui.listeners;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingAdLoader extends com.google.android.gms.ads.AdListener {
    public final NowPlayingActivity activity;

    public NowPlayingAdLoader(NowPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.isDestroyed) {
            return;
        }
        // Set before the other views are removed, so the other listeners treat AdMob as the ad on
        // screen.
        activity.adViewShown = true;
        if (activity.facebookBannerShown) {
            if (activity.headerView.indexOfChild(activity.topAdView) > -1) {
                activity.headerView.removeView(
                        activity.topAdView
                );
            }
            activity.facebookBannerShown = false;
        } else if (activity.appnextBannerShown) {
            if (activity.headerView.indexOfChild(activity.topBannerView) > -1) {
                activity.headerView.removeView(
                        activity.topBannerView
                );
            }
            activity.appnextBannerShown = false;
        }
        // Guarding on indexOfChild keeps a repeated load callback from adding a view that already
        // has a parent, which would throw.
        if (activity.headerView.indexOfChild(activity.bannerAdView) == -1) {
            activity.headerView.addView(
                    activity.bannerAdView
            );
        }
        // Art and header ad are not shown together, so the art is hidden once an ad is in place.
        if (activity.isArtVisible) {
            NowPlayingActivity.hideAlbumArt(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (activity.isDestroyed) {
            return;
        }
        // The old Facebook view moves to bottomAdView and stays visible until
        // NowPlayingFacebookAdListener.onAdLoaded removes and destroys it.
        if (
                activity.topAdView != null
                ) {
            activity.bottomAdView = activity.topAdView;
        }
        // This screen requests a 250-high rectangle rather than the 50-high banner used on the
        // grid screens.
        activity.topAdView = new AdView(
                activity,
                activity.getString(R.string.audience_banner_ad_unit_id_now_playing),
                AdSize.RECTANGLE_HEIGHT_250
        );
        activity.topAdView.setAdListener(
                new NowPlayingFacebookAdListener(activity)
        );
        activity.topAdView.loadAd();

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

    @Override
    public void onAdClicked() {

    }
}
