/*
 * Exercises liking songs with the heart on a Rain Songs row and on the NowPlaying screen, and the
 * Favourites screen reached from the home drawer, under Robolectric. Each test starts the music
 * service and keeps its own DatabaseHelper on the application context, which it uses to read back
 * likes the screens write and to seed likes. assertHeart clicks once and then checks three effects
 * together: the stored like flag, the latest toast and the resource behind the heart drawable. The
 * favourites test follows each started intent from the drawer to the list and then to NowPlaying.
 */
package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;
import com.belritia.oldhindisongs.services.MusicService;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.model.PlayerState;
import app.model.Song;
import app.storage.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class LikesTest {
    /**
     * The NowPlaying test gives this service its playlist directly, and the favourites test reads
     * the playing title from it.
     */
    private MusicService service;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        service = TestSupport.startMusicService();
        // Likes the screens store are read back through this helper, and the favourites test seeds
        // rows through it before any screen opens.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a RainSongs list and returns the adapter's view for row 0, made only after all three
     * songs have loaded. Each call builds a new activity and a new row view with no convertView,
     * so a heart shown on a later call can only come from what was stored, not from clicks on an
     * earlier row.
     */
    private View firstRainRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsListActivity.class)
                .putExtra("listClass", "RainSongs");
        SongsListActivity list = Robolectric.buildActivity(SongsListActivity.class, intent).setup().get();
        idleUntil(() -> list.songs.size() == 3);
        ListView view = list.findViewById(R.id.adlist);
        return view.getAdapter().getView(0, null, view);
    }

    /**
     * Robolectric's shadow reports the resource id the current drawable was made from, which tells
     * the filled heart from the unfilled one.
     */
    private static int heartRes(ImageView heart) {
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /**
     * One call is one toggle, and liked is the state expected after the click. Calls must
     * therefore alternate, starting from true while the song is unliked.
     */
    private void assertHeart(ImageView heart, boolean liked) {
        heart.performClick();
        assertEquals(liked, db.isSongLiked("Pyar Hua Chupke Se"));
        assertEquals(liked ? "Added to Favourites" : "Removed from Favourites",
                ShadowToast.getTextOfLatestToast());
        assertEquals(liked ? R.mipmap.ic_heart_filled : R.mipmap.ic_heart_unfilled, heartRes(heart));
    }

    @Test
    public void rowHeartTogglesLikeAndReopenedListShowsIt() {
        ImageView heart = firstRainRow().findViewById(R.id.heart);
        assertHeart(heart, true);
        // The first like leaves exactly one liked row, so index 0 is this song, and its artist
        // must come from the tapped row's song.
        assertEquals("Lata Sharma", db.getLikedSongs().get(0).artist);
        assertHeart(heart, false);
        assertHeart(heart, true);
        // A list built after like, unlike and like again must open with the filled heart.
        assertEquals(R.mipmap.ic_heart_filled, heartRes(firstRainRow().findViewById(R.id.heart)));
    }

    @Test
    public void nowPlayingHeartTogglesPlayingSong() {
        // A one-song playlist with index 0 selected lets the NowPlaying heart act on a known song
        // without going through a list.
        ArrayList<Song> playlist = new ArrayList<>();
        playlist.add(new Song("http://127.0.0.1:1337/media/pyar-hua-chupke-se.mp3",
                "Pyar Hua Chupke Se", "Lata Sharma", null));
        service.setPlaylist(playlist);
        service.setCurrentIndex(0);
        NowPlayingActivity np = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        // Clicks wait until the activity holds the service, because the heart is expected to
        // toggle the service's current song.
        idleUntil(() -> np.musicService != null);
        // The first like comes before any read that could create the table.
        assertHeart(np.heartButton, true);
        assertHeart(np.heartButton, false);
    }

    @Test
    public void favouritesFromDrawerListsLikedSongsAndTapPlaysOne() {
        // Two likes are seeded before any screen starts. Adapter position 1 is expected to be the
        // second one added.
        db.addLikedSong("Do Dil Mile", "Rafi Ahmed", "http://127.0.0.1:1337/media/do-dil-mile.mp3", null);
        db.addLikedSong("Pyar Hua Chupke Se", "Lata Sharma", "http://127.0.0.1:1337/media/pyar-hua-chupke-se.mp3", null);
        GridListActivity home = Robolectric.buildActivity(GridListActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer listener is called directly with the menu item. The intent it starts is then
        // used to build FavouritesActivity, so the test follows the real navigation.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_favourites));
        Intent open = shadowOf(home).getNextStartedActivity();
        FavouritesActivity fav = Robolectric.buildActivity(FavouritesActivity.class, open).setup().get();
        ListView list = fav.findViewById(R.id.adlist);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pyar Hua Chupke Se", ((TextView) row.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Lata Sharma", ((TextView) row.findViewById(R.id.song_artist)).getText().toString());

        // The tap is expected to start playback through the service, so it waits until the
        // activity holds one.
        idleUntil(() -> fav.musicService != null);
        // Taps position 1 with id 1, the second seeded song checked just above.
        list.performItemClick(row, 1, 1);
        Intent nowPlaying = shadowOf(fav).getNextStartedActivity();
        assertTrue(nowPlaying.hasExtra("from_app"));
        // Playback is only checked after NowPlaying is built from the tap's intent, which carries
        // from_app.
        Robolectric.buildActivity(NowPlayingActivity.class, nowPlaying).setup();
        idleUntil(() -> MusicService.playbackState == PlayerState.SONG_STARTED);
        assertEquals("Pyar Hua Chupke Se", service.getTitle());
    }

    @Test
    public void favouritesEmptyWithNothingLikedAndUpCloses() {
        // Robolectric gives each test a fresh application, so no like from another test remains
        // and the list must be empty.
        FavouritesActivity fav = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        assertEquals(0, ((ListView) fav.findViewById(R.id.adlist)).getAdapter().getCount());
        // Up, sent as android.R.id.home, is expected to finish the screen.
        shadowOf(fav).clickMenuItem(android.R.id.home);
        assertTrue(fav.isFinishing());
    }
}
