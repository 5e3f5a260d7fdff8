/*
 * Handles the Appnext banner of the grid inner screen, the last fallback, which
 * GridInnerFacebookAdListener requests after a Facebook failure. When it loads, it marks Appnext
 * as shown and removes the AdMob or Facebook banner on display. It also destroys the older Appnext
 * view parked in appnextBannerBottom and adds appnextBannerTop to adContainer. The error,
 * impression and click callbacks only pass through to the superclass.
 */
package app.ui.listeners;

import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.belritia.oldhindisongs.activities.GridListInnerActivity;

public class GridInnerAppnextListener extends BannerListener {
    public final GridListInnerActivity activity;

    public GridInnerAppnextListener(GridListInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(AppnextError adError) {
        super.onError(adError);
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
        // The superclass is called before the destroyed check, so it runs even when the activity
        // is gone.
        super.onAdLoaded(bannerID, creativeType);
        if (activity.destroyed) {
            return;
        }
        activity.appnextBannerShown = true;
        // Any exception from these view changes is swallowed, and the appnextBannerShown flag set
        // above stays true.
        try {
            if (activity.adViewShown) {
                if (activity.adContainer.indexOfChild(activity.adView) > -1) {
                    activity.adContainer.removeView(
                            activity.adView
                    );
                }
                activity.adViewShown = false;
            } else if (activity.facebookBannerShown) {
                if (activity.adContainer.indexOfChild(activity.facebookBannerTop) > -1) {
                    activity.adContainer.removeView(
                            activity.facebookBannerTop
                    );
                }
                activity.facebookBannerShown = false;
            }
            // appnextBannerBottom holds the banner left on screen while this one loaded. Clearing
            // it to null empties the slot, so the next Facebook failure can park appnextBannerTop
            // there.
            if (activity.appnextBannerBottom != null) {
                if (activity.adContainer.indexOfChild(
                                activity.appnextBannerBottom
                        ) > -1) {
                    activity.adContainer.removeView(
                            activity.appnextBannerBottom
                    );
                }
                activity.appnextBannerBottom.destroy();
                activity.appnextBannerBottom = null;
            }
            activity.adContainer.addView(activity.appnextBannerTop);
        } catch (Exception ignored) {

        }
    }
}
