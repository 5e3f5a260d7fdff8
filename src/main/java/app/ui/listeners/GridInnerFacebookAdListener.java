/*
 * Handles the Facebook Audience Network banner of the grid inner screen, the middle step of its ad
 * fallback. On failure it creates a new Appnext BannerView in appnextBannerTop, gives it a
 * placement, loads it and attaches GridInnerAppnextListener. On load it marks Facebook as shown
 * and removes the AdMob or Appnext banner on display. It then destroys the older Facebook view in
 * facebookBannerBottom and adds facebookBannerTop to adContainer. In each pair, the Top field
 * holds the newest request and the Bottom field holds an older view that may still be visible.
 */
package app.ui.listeners;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.GridListInnerActivity;

public class GridInnerFacebookAdListener implements AdListener {
    public final GridListInnerActivity activity;

    public GridInnerFacebookAdListener(GridListInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Callbacks can arrive after the activity is gone, and returning stops them from changing
        // its views or starting a new request.
        if (activity.destroyed) {
            return;
        }
        // The current Appnext banner becomes the bottom one, so it stays in adContainer until the
        // new one loads and replaces it. A bottom one already kept is the one shown, and the top
        // one, which never loaded, is dropped instead.
        if (activity.appnextBannerTop != null) {
            if (activity.appnextBannerBottom != null) {
                activity.appnextBannerTop.destroy();
            } else {
                activity.appnextBannerBottom = activity.appnextBannerTop;
            }
        }
        activity.appnextBannerTop = new BannerView(
                activity
        );
        // fromInner chooses one of two Appnext placement ids, matching the two Facebook unit ids
        // used by GridInnerAdLoader.
        if (activity.fromInner) {
            activity.appnextBannerTop.setPlacementId(
                    activity.getString(R.string.appnext_banner_ad_unit_id_inner_2)
            );
        } else {
            activity.appnextBannerTop.setPlacementId(
                    activity.getString(R.string.appnext_banner_ad_unit_id_inner_1)
            );
        }
        activity.appnextBannerTop.setBannerSize(BannerSize.BANNER);
        activity.appnextBannerTop.loadAd(
                new BannerAdRequest()
        );
        activity.appnextBannerTop.setBannerListener(
                new GridInnerAppnextListener(activity)
        );
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.destroyed) {
            return;
        }
        // Set before the try, so the flag stays true even if a view change below throws.
        activity.facebookBannerShown = true;
        try {
            // The else-if removes only one banner, which relies on at most one shown flag being
            // true.
            if (activity.adViewShown) {
                if (activity.adContainer.indexOfChild(activity.adView) > -1) {
                    activity.adContainer.removeView(
                            activity.adView
                    );
                }
                activity.adViewShown = false;
            } else if (activity.appnextBannerShown) {
                if (activity.adContainer.indexOfChild(activity.appnextBannerTop) > -1) {
                    activity.adContainer.removeView(
                            activity.appnextBannerTop
                    );
                }
                // While a newer Appnext request is pending, the banner shown is the bottom one.
                if (activity.appnextBannerBottom != null) {
                    // ViewGroup.removeView ignores a view that is not a child, so this removal
                    // needs no indexOfChild check.
                    activity.adContainer.removeView(activity.appnextBannerBottom);
                    activity.appnextBannerBottom.destroy();
                    activity.appnextBannerBottom = null;
                }
                activity.appnextBannerShown = false;
            }
            // facebookBannerBottom is the Facebook view that GridInnerAdLoader parked before
            // requesting this one. It is destroyed only now that its replacement has loaded.
            if (activity.facebookBannerBottom != null) {
                if (activity.adContainer.indexOfChild(
                                activity.facebookBannerBottom
                        ) > -1) {
                    activity.adContainer.removeView(
                            activity.facebookBannerBottom
                    );
                }
                activity.facebookBannerBottom.destroy();
                activity.facebookBannerBottom = null;
            }
            activity.adContainer.addView(activity.facebookBannerTop);
        } catch (Exception ignored) {}
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
