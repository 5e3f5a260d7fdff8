/*
 * Robolectric tests of the ad fallback listeners on the song list and inner grid, and of how
 * playing a song or closing an interstitial leads to the now-playing screen. Each test starts from
 * the real MusicService set up by TestSupport and builds activities with list extras. It waits for
 * asynchronous loads with idleUntil, then calls the listener callbacks directly, in orders that
 * mimic the ad networks. Finally it checks either the ad container's only child or the next
 * started intent.
 */
package app.ui.listeners;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;
import com.belritia.oldhindisongs.activities.GridListInnerActivity;
import com.belritia.oldhindisongs.activities.NowPlayingActivity;
import com.belritia.oldhindisongs.activities.SongsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // This also clears the static nowPlayingShown flag, so playSong takes its first-time path
        // again in every test.
        TestSupport.startMusicService();
    }

    /**
     * Builds the extras the list screens read: a title, the listClass that chooses which rows
     * load, and an album art URL.
     */
    private static Intent listIntent(Class<?> screen, String listClass) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("title", "T").putExtra("listClass", listClass).putExtra("album_art", "http://127.0.0.1:1337/a.jpg");
    }

    /**
     * Passes only when the container holds exactly one view and that view is the given ad, so a
     * banner left over from an earlier swap fails the check.
     */
    private static void assertShows(FrameLayout container, View ad) {
        assertEquals(1, container.getChildCount());
        assertSame(ad, container.getChildAt(0));
    }

    private static SongsListActivity songList() {
        return Robolectric.buildActivity(SongsListActivity.class,
                listIntent(SongsListActivity.class, "RainSongs")).setup().get();
    }

    private static void assertOpensNowPlaying(SongsListActivity activity) {
        // getNextStartedActivity also removes the intent from the queue, so consecutive checks
        // each see a new start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("from_app"));
    }

    @Test
    public void nowPlayingShowsAlbumArtWhenAdMobFacebookAndAppnextAllFail() {
        NowPlayingActivity activity = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        View art = activity.findViewById(R.id.album_art);
        // Waits for the album art view to become visible, then checks that isArtVisible agrees
        // with the view.
        idleUntil(() -> art.getVisibility() == View.VISIBLE);
        assertTrue(activity.isArtVisible);
    }

    @Test
    public void innerGridSwapsTheLoadedBannerIntoTheAdContainer() {
        GridListInnerActivity activity = Robolectric.buildActivity(GridListInnerActivity.class,
                listIntent(GridListInnerActivity.class, "FilmsList")).setup().get();
        // Waits until the Appnext banner exists, since the Appnext listener adds that object to
        // the container.
        idleUntil(() -> activity.appnextBannerTop != null);
        FrameLayout container = activity.findViewById(R.id.ad_view_container);

        // Each step fires one network's load callback and expects that network's banner to be the
        // only child. The sequence covers each banner replacing each of the other two.
        new GridInnerAdLoader(activity).onAdLoaded();
        assertShows(container, activity.adView);
        new GridInnerFacebookAdListener(activity).onAdLoaded(null);
        assertShows(container, activity.facebookBannerTop);
        new GridInnerAppnextListener(activity).onAdLoaded(null, null);
        assertShows(container, activity.appnextBannerTop);
        new GridInnerAdLoader(activity).onAdLoaded();
        assertShows(container, activity.adView);
        // Appnext and then Facebook in a row: the Facebook load must remove the Appnext banner
        // that replaced AdMob.
        new GridInnerAppnextListener(activity).onAdLoaded(null, null);
        new GridInnerFacebookAdListener(activity).onAdLoaded(null);
        assertShows(container, activity.facebookBannerTop);
        new GridInnerAdLoader(activity).onAdLoaded();
        assertShows(container, activity.adView);
        // A Facebook banner also takes the place of an Appnext one whose newer request is pending.
        new GridInnerAppnextListener(activity).onAdLoaded(null, null);
        new GridInnerFacebookAdListener(activity).onError(null, null);
        new GridInnerFacebookAdListener(activity).onAdLoaded(null);
        assertShows(container, activity.facebookBannerTop);
    }

    @Test
    public void songListSwapsTheLoadedBannerIntoTheAdContainer() {
        SongsListActivity activity = songList();
        idleUntil(() -> activity.appnextBanner != null);
        FrameLayout container = activity.findViewById(R.id.ad_view_container);

        // The same sequence as the inner grid, run against the song list's listeners and its
        // banner fields.
        new BannerAdListener(activity).onAdLoaded();
        assertShows(container, activity.adMobBanner);
        new SongsListFacebookAdListener(activity).onAdLoaded(null);
        assertShows(container, activity.facebookBanner);
        new SongsListAppnextListener(activity).onAdLoaded(null, null);
        assertShows(container, activity.appnextBanner);
        new BannerAdListener(activity).onAdLoaded();
        assertShows(container, activity.adMobBanner);
        new SongsListAppnextListener(activity).onAdLoaded(null, null);
        new SongsListFacebookAdListener(activity).onAdLoaded(null);
        assertShows(container, activity.facebookBanner);
        new BannerAdListener(activity).onAdLoaded();
        assertShows(container, activity.adMobBanner);
        new SongsListAppnextListener(activity).onAdLoaded(null, null);
        new SongsListFacebookAdListener(activity).onError(null, null);
        new SongsListFacebookAdListener(activity).onAdLoaded(null);
        assertShows(container, activity.facebookBanner);
    }

    @Test
    public void playSongOpensNowPlayingFirstTimeAndAfterTheGateWithNoInterstitial() {
        SongsListActivity activity = songList();
        // Waits for both the song query and the service binding, since playSong uses the songs
        // list and musicService.
        idleUntil(() -> !activity.songs.isEmpty() && activity.musicService != null);

        // The first play sets the static nowPlayingShown flag and opens now playing directly.
        activity.playSong(0);
        assertTrue(SongsListActivity.nowPlayingShown);
        assertOpensNowPlaying(activity);

        // Stores 0 as the timer's time, which the test relies on to put the second play past the
        // gate. With no interstitial loaded, now playing must still open.
        activity.adTimer.editor.putLong("time", 0L).commit();
        activity.playSong(1);
        assertOpensNowPlaying(activity);
    }

    @Test
    public void closingAnyInterstitialOpensNowPlaying() {
        SongsListActivity activity = songList();

        // Each of the three interstitial close callbacks (AdMob, Facebook and Appnext) must start
        // now playing with the from_app extra.
        new InterstitialLoadListener(activity).onAdClosed();
        assertOpensNowPlaying(activity);
        new FacebookInterstitialListener(activity).onInterstitialDismissed(null);
        assertOpensNowPlaying(activity);
        new InterstitialClosedListener(activity).onAdClosed();
        assertOpensNowPlaying(activity);
    }
}
