/*
 * Handles the Facebook Audience Network rectangle in the now-playing header, the middle step of
 * the ad fallback. On error it creates topBannerView as a medium-rectangle Appnext banner, loads
 * it and attaches NowPlayingAppnextListener. On load it marks Facebook as shown and removes the
 * AdMob or Appnext view. It then destroys the previous Facebook view in bottomAdView, adds
 * topAdView to headerView and hides the album art. The top fields hold the newest request, and the
 * bottom fields hold older views that may still be on screen.
 */
package app.ui.listeners;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingFacebookAdListener implements AdListener {
    public final NowPlayingActivity activity;

    public NowPlayingFacebookAdListener(NowPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A callback after the activity is gone would otherwise change its views or start another
        // request.
        if (activity.isDestroyed) {
            return;
        }
        // The old Appnext banner moves to bottomBannerView and stays in the header until
        // NowPlayingAppnextListener replaces and destroys it. A bottomBannerView already kept is
        // the one shown, and topBannerView, which never loaded, is dropped instead.
        if (
                activity.topBannerView != null
                ) {
            if (activity.bottomBannerView != null) {
                activity.topBannerView.destroy();
            } else {
                activity.bottomBannerView = activity.topBannerView;
            }
        }
        // The now-playing screen has a single Appnext placement, unlike the grid inner screen,
        // which picks one with fromInner.
        activity.topBannerView = new BannerView(
                activity
        );

        activity.topBannerView.setPlacementId(
                activity.getString(R.string.appnext_banner_ad_unit_id_now_playing)
        );
        // MEDIUM_RECTANGLE keeps the Appnext fallback in the same rectangle shape as the 250-high
        // Facebook unit.
        activity.topBannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
        activity.topBannerView.loadAd(
                new BannerAdRequest()
        );
        activity.topBannerView.setBannerListener(
                new NowPlayingAppnextListener(activity)
        );
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.isDestroyed) {
            return;
        }
        try {
            // This assignment is inside the try but comes before any view change, so an exception
            // cannot undo it.
            activity.facebookBannerShown = true;
            // Only one other ad is removed, which relies on at most one shown flag being true.
            if (activity.adViewShown) {
                if (activity.headerView.indexOfChild(
                        activity.bannerAdView
                ) > -1) {
                    activity.headerView.removeView(
                            activity.bannerAdView
                    );
                }
                activity.adViewShown = false;
            } else if (activity.appnextBannerShown){
                if (activity.headerView.indexOfChild(
                        activity.topBannerView
                ) > -1) {
                    activity.headerView.removeView(
                            activity.topBannerView
                    );
                }
                // While a newer Appnext request is pending, the banner shown is bottomBannerView.
                if (activity.bottomBannerView != null) {
                    // removeView ignores a view that is not a child, so no indexOfChild check is
                    // needed before it.
                    activity.headerView.removeView(activity.bottomBannerView);
                    activity.bottomBannerView.destroy();
                    activity.bottomBannerView = null;
                }
                activity.appnextBannerShown = false;
            }

            // bottomAdView was parked by NowPlayingAdLoader.onAdFailedToLoad. It is destroyed only
            // now that topAdView has loaded to replace it.
            if (
                    activity.bottomAdView != null
                    ) {
                if (activity.headerView.indexOfChild(
                        activity.bottomAdView
                ) > -1) {
                    activity.headerView.removeView(
                            activity.bottomAdView
                    );
                }
                activity.bottomAdView.destroy();
                activity.bottomAdView = null;
            }
            activity.headerView.addView(activity.topAdView);
            // The ad takes the header in place of the album art.
            if (activity.isArtVisible) {
                NowPlayingActivity.hideAlbumArt(activity);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
