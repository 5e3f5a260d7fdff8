/*
 * Handles the Facebook Audience Network banner of the song list screen, the middle step of its ad
 * fallback. On error it creates appnextBanner with the song-list placement, loads it and attaches
 * SongsListAppnextListener. On load it marks Facebook as shown and removes the AdMob or Appnext
 * banner. It then destroys the older Facebook view in facebookBannerAlt and adds facebookBanner to
 * adContainer. The Alt fields hold older views that may stay on screen until their replacements
 * load.
 */
package app.ui.listeners;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.SongsListActivity;

public class SongsListFacebookAdListener implements AdListener {
  public final SongsListActivity activity;

  public SongsListFacebookAdListener(SongsListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    // Returning keeps a late callback from changing a finished activity's views or starting a new
    // request.
    if (activity.destroyed) {
      return;
    }
    // The current Appnext banner is kept as appnextBannerAlt before a new one is created. An
    // appnextBannerAlt already kept is the one shown, and appnextBanner, which never loaded, is
    // dropped instead.
    if (
            activity.appnextBanner != null
            ) {
      if (activity.appnextBannerAlt != null) {
        activity.appnextBanner.destroy();
      } else {
        activity.appnextBannerAlt = activity.appnextBanner;
      }
    }
    activity.appnextBanner = new BannerView(
            activity
    );
    activity.appnextBanner.setPlacementId(
            activity.getString(R.string.appnext_banner_ad_unit_id_song_list)
    );
    // The Appnext fallback uses the same BANNER size as the grid inner screen.
    activity.appnextBanner.setBannerSize(BannerSize.BANNER);
    activity.appnextBanner.loadAd(
            new BannerAdRequest()
    );
    activity.appnextBanner.setBannerListener(
            new SongsListAppnextListener(activity)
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
      // The else-if takes down at most one other banner, which assumes at most one shown flag is
      // true.
      if (activity.adViewShown) {
          if (activity.adContainer.indexOfChild(activity.adMobBanner) > -1) {
              activity.adContainer.removeView(
                      activity.adMobBanner
              );
          }
          activity.adViewShown = false;
      } else if (activity.appnextBannerShown) {
          if (activity.adContainer.indexOfChild(activity.appnextBanner) > -1) {
              activity.adContainer.removeView(
                      activity.appnextBanner
              );
          }
          // While a newer Appnext request is pending, the banner shown is appnextBannerAlt.
          if (activity.appnextBannerAlt != null) {
              // removeView ignores a view that is not a child, so this call needs no containment
              // check.
              activity.adContainer.removeView(activity.appnextBannerAlt);
              activity.appnextBannerAlt.destroy();
              activity.appnextBannerAlt = null;
          }
          activity.appnextBannerShown = false;
      }
      // facebookBannerAlt is an older Facebook view kept on screen while this one loaded. It is
      // destroyed, and the field is cleared, only once facebookBanner is ready.
      if (activity.facebookBannerAlt != null) {
          if (activity.adContainer.indexOfChild(activity.facebookBannerAlt) > -1) {
              activity.adContainer.removeView(
                      activity.facebookBannerAlt
              );
          }
          activity.facebookBannerAlt.destroy();
          activity.facebookBannerAlt = null;
      }
      // If facebookBanner already has a parent, addView throws and the catch below swallows the
      // error.
      activity.adContainer.addView(activity.facebookBanner);
    } catch (Exception ignored) {

    }
  }

  @Override
  public void onAdClicked(Ad ad) {

  }

  @Override
  public void onLoggingImpression(Ad ad) {

  }
}
