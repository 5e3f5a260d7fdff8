/*
 * Robolectric tests of the navigation drawer and back handling on the home grid, inner grid and
 * song list screens. Each test starts from TestSupport's real MusicService and builds the screens.
 * It then calls onNavigationItemSelected with the drawer's own menu items and checks either which
 * activities are finishing or which intents are queued on the shadow activity. The last test plays
 * a song through the service to reach the case where back moves the task to the background instead
 * of finishing.
 */
package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;
import com.belritia.oldhindisongs.services.MusicService;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.model.PlayerState;
import app.model.Song;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The share text must be this store link, then a newline, then the shareAppMsg string.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.belritia.oldhindisongs";
    private MusicService service;

    @Before
    public void setUp() {
        // The service is kept so that a test can drive playback on it directly.
        service = TestSupport.startMusicService();
    }

    /**
     * Takes the item from the drawer's own NavigationView menu, so the handler gets the same
     * MenuItem a tap would pass.
     */
    private static MenuItem drawerItem(android.app.Activity activity, int id) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    @Test
    public void homeFinishesTheNestedScreens() {
        GridListInnerActivity inner = Robolectric.buildActivity(GridListInnerActivity.class).setup().get();
        SongsListActivity songs = Robolectric.buildActivity(SongsListActivity.class).setup().get();
        // Choosing home on the song list must finish both nested screens, including the inner grid
        // built before it. Idling the main looper runs any work the selection posted before the
        // checks.
        songs.onNavigationItemSelected(drawerItem(songs, R.id.nav_home));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inner.isFinishing());
        assertTrue(songs.isFinishing());
    }

    @Test
    public void shareRatePrivacyAndSearchStartTheirIntents() {
        GridListActivity home = Robolectric.buildActivity(GridListActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.onNavigationItemSelected(drawerItem(home, R.id.nav_share));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the text is read from the intent wrapped in the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE + "\n" + home.getString(R.string.shareAppMsg), share.getStringExtra(Intent.EXTRA_TEXT));

        home.onNavigationItemSelected(drawerItem(home, R.id.nav_send));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.belritia.oldhindisongs", rate.getDataString());

        home.onNavigationItemSelected(drawerItem(home, R.id.nav_privacy));
        assertEquals(home.getString(R.string.privacy_url), shadow.getNextStartedActivity().getDataString());

        // Search is an options menu action, not a drawer item, so it is clicked through the
        // shadow.
        shadow.clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // With no app store to open the market link, rating leaves the screen as it is.
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws, so a
        // null next intent shows that the rate item coped with that case.
        home.onNavigationItemSelected(drawerItem(home, R.id.nav_send));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void backOnHomeWhileASongPlaysMovesTheTaskBack() {
        GridListActivity home = Robolectric.buildActivity(GridListActivity.class).setup().get();
        // Waits for the binding, since back on the home screen consults musicService.
        idleUntil(() -> home.musicService != null);
        ArrayList<Song> playlist = new ArrayList<>();
        playlist.add(new Song("http://127.0.0.1:1337/media/song.mp3", "Song", "Artist", null));
        // A one-song playlist. TestSupport gives every URL a 120 s stream, so prepareSong can
        // reach playback without a real server.
        service.setPlaylist(playlist);
        service.setCurrentIndex(0);
        MusicService.playbackState = PlayerState.SERVICE_STARTED;
        service.prepareSong();
        // Waits until the shadow player reports playing, the condition under which back is
        // expected to move the task back.
        idleUntil(() -> service.player.isPlaying());

        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }
}
