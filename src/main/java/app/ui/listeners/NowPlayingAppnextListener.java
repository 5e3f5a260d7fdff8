/*
 * Handles the Appnext banner in the now-playing header, the last step of the ad fallback. A load
 * shows topBannerView in place of the AdMob or Facebook view, destroys the older Appnext view in
 * bottomBannerView and hides the album art. An error, once no ad of any source is shown, brings
 * the album art back so the header is not left empty.
 */
package app.ui.listeners;

import android.view.View;

import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingAppnextListener extends BannerListener {
    public final NowPlayingActivity activity;

    public NowPlayingAppnextListener(NowPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(AppnextError adError) {
        // The superclass is called before the destroyed check, so it runs even when the activity
        // is gone.
        super.onError(adError);
        if (activity.isDestroyed) {
            return;
        }
        // All four flags must be false. Any shown ad keeps the art hidden, and an art view that is
        // already visible needs no change.
        if (
                !activity.adViewShown
                && !activity.facebookBannerShown
                && !activity.appnextBannerShown
                && !activity.isArtVisible
         ) {
            activity.isArtVisible = true;
            activity.albumArtView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void adImpression() {
        super.adImpression();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdLoaded(String bannerID, AppnextAdCreativeType creativeType) {
        super.onAdLoaded(bannerID, creativeType);
        if (activity.isDestroyed) {
            return;
        }
        // Set before the try, so the flag stays true even if a view change throws.
        activity.appnextBannerShown = true;
        try {
            // At most one other header ad is removed, relying on only one of the shown flags being
            // true.
            if (activity.adViewShown) {
                if (activity.headerView.indexOfChild(activity.bannerAdView) > -1) {
                    activity.headerView.removeView(
                            activity.bannerAdView
                    );
                }
                activity.adViewShown = false;
            } else if (activity.facebookBannerShown) {
                if (activity.headerView.indexOfChild(activity.topAdView) > -1) {
                    activity.headerView.removeView(
                            activity.topAdView
                    );
                }
                activity.facebookBannerShown = false;
            }

            // bottomBannerView is the Appnext view kept on screen while this one loaded. It is
            // destroyed, and the slot is cleared for the next Facebook failure to fill.
            if (
                    activity.bottomBannerView != null
                    ) {
                if (activity.headerView.indexOfChild(
                        activity.bottomBannerView
                ) > -1) {
                    activity.headerView.removeView(
                            activity.bottomBannerView
                    );
                }
                activity.bottomBannerView.destroy();
                activity.bottomBannerView = null;
            }
            // No containment check is made here. If addView throws, the catch swallows the error
            // and the album art is left as it is.
            activity.headerView.addView(activity.topBannerView);
            if (activity.isArtVisible) {
                NowPlayingActivity.hideAlbumArt(activity);
            }
        } catch (Exception ignored) {

        }
    }
}
