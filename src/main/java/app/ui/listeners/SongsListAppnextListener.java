/*
 * Appnext's banner load callback for the song list's single ad slot. It shares the activity's
 * shown flags with BannerAdListener, which clears appnextBannerShown when an AdMob banner takes
 * the slot.
 */
package app.ui.listeners;

import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.belritia.oldhindisongs.activities.SongsListActivity;

/**
 * Appnext banner callbacks for the song list. Each override calls super first, and onAdLoaded
 * swaps appnextBanner into adContainer.
 */
public class SongsListAppnextListener extends BannerListener {
    public final SongsListActivity activity;

    public SongsListAppnextListener(SongsListActivity activity) {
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
        super.onAdLoaded(bannerID, creativeType);
        // A callback arriving after onDestroy leaves the container and flags untouched.
        if (activity.destroyed) {
            return;
        }
        // Set before the swap, so it stays true even if the swap below throws.
        activity.appnextBannerShown = true;
        try {
            // Removes the banner the flags mark as shown, checking AdMob before Facebook;
            // indexOfChild keeps removeView from acting on a view not in the container.
            if (activity.adViewShown) {
                if (activity.adContainer.indexOfChild(activity.adMobBanner) > -1) {
                    activity.adContainer.removeView(
                            activity.adMobBanner
                    );
                }
                activity.adViewShown = false;
            } else if (activity.facebookBannerShown) {
                if (activity.adContainer.indexOfChild(activity.facebookBanner) > -1) {
                    activity.adContainer.removeView(
                            activity.facebookBanner
                    );
                }
                activity.facebookBannerShown = false;
            }
            // An earlier Appnext banner held in appnextBannerAlt is detached, destroyed and
            // cleared before the new one goes in.
            if (activity.appnextBannerAlt != null) {
                if (activity.adContainer.indexOfChild(
                                activity.appnextBannerAlt
                        ) > -1) {
                    activity.adContainer.removeView(
                            activity.appnextBannerAlt
                    );
                }
                activity.appnextBannerAlt.destroy();
                activity.appnextBannerAlt = null;
            }
            // Unlike BannerAdListener, there is no presence check here; Android's addView throws
            // if the view already has a parent, and the catch below drops that exception.
            activity.adContainer.addView(activity.appnextBanner);
        } catch (Exception ignored) {

        }
    }
}
