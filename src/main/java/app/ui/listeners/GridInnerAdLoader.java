/*
 * Handles the AdMob banner of the grid inner screen, the first step in a chain of fallback ad
 * sources. If it fails, a Facebook Audience Network banner is requested, and
 * GridInnerFacebookAdListener handles that one. If it loads, adView takes the place of the other
 * banner in adContainer. All state sits in public fields of GridListInnerActivity, which the
 * related listeners share.
 */
package app.ui.listeners;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.GridListInnerActivity;

public class GridInnerAdLoader extends com.google.android.gms.ads.AdListener {
    public final GridListInnerActivity activity;

    public GridInnerAdLoader(GridListInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (activity.destroyed) {
            return;
        }
        // The old Facebook banner is kept as facebookBannerBottom so it can stay in adContainer
        // until GridInnerFacebookAdListener.onAdLoaded replaces and destroys it.
        if (activity.facebookBannerTop != null) {
            activity.facebookBannerBottom = activity.facebookBannerTop;
        }
        // fromInner picks one of two ad unit ids, and both use the 50-high banner size.
        if (activity.fromInner) {
            activity.facebookBannerTop = new AdView(
                    activity,
                    activity.getString(R.string.audience_banner_ad_unit_id_inner_2),
                    AdSize.BANNER_HEIGHT_50
            );
        } else {
            activity.facebookBannerTop = new AdView(
                    activity,
                    activity.getString(R.string.audience_banner_ad_unit_id_inner_1),
                    AdSize.BANNER_HEIGHT_50
            );
        }
        activity.facebookBannerTop.setAdListener(
                new GridInnerFacebookAdListener(activity)
        );
        activity.facebookBannerTop.loadAd();
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {
        if (activity.destroyed) {
            return;
        }
        // The flag is set before the other banners are removed, so the Facebook and Appnext
        // listeners then treat AdMob as the banner on screen.
        activity.adViewShown = true;
        // Only one other banner is taken down, so the shown flags are treated as exclusive, and
        // Facebook is checked before Appnext.
        if (activity.facebookBannerShown) {
            if (activity.adContainer.indexOfChild(activity.facebookBannerTop) > -1) {
                activity.adContainer.removeView(
                        activity.facebookBannerTop
                );
            }
            activity.facebookBannerShown = false;
        } else if (activity.appnextBannerShown) {
            if (activity.adContainer.indexOfChild(activity.appnextBannerTop) > -1) {
                activity.adContainer.removeView(
                        activity.appnextBannerTop
                );
            }
            activity.appnextBannerShown = false;
        }
        // Adding a view that already has a parent throws, so adView is added only when it is not
        // already a child.
        if (activity.adContainer.indexOfChild(activity.adView) == -1) {
            activity.adContainer.addView(
                    activity.adView
            );
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
