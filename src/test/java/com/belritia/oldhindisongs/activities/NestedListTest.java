/*
 * Checks navigation inside GridListInnerActivity and the failure path of the three Parse find
 * callbacks. loadedInner builds the screen from an intent and returns once songAdapter is set. tap
 * clicks a list position and returns the intent the screen started. A nested row must open another
 * GridListInnerActivity flagged from_inner and carrying its own art. A leaf row must open
 * SongsListActivity with its listClass and the parent screen's art. The failure test hands each
 * callback a CONNECTION_FAILED exception directly.
 */
package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static com.belritia.oldhindisongs.activities.HomeGridTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;
import com.parse.ParseException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.listeners.GridInnerResultCallback;
import app.ui.listeners.GridListResultCallback;
import app.ui.listeners.SongsFindCallback;

@RunWith(RobolectricTestRunner.class)
public class NestedListTest {
    /**
     * Art given to the Films screen. Rows without their own art are expected to pass it on, as the
     * Pakeezah tap checks.
     */
    private static final String FILMS_ART = "http://127.0.0.1:1337/media/art/films.jpg";

    @Before
    public void setUp() {
        TestSupport.startMusicService();
    }

    private static GridListInnerActivity loadedInner(Intent intent) {
        GridListInnerActivity inner = Robolectric.buildActivity(GridListInnerActivity.class, intent).setup().get();
        // Returns only once songAdapter is set, so taps have rows to hit.
        idleUntil(() -> inner.songAdapter != null);
        return inner;
    }

    private static Intent tap(GridListInnerActivity inner, int position) {
        ((ListView) inner.findViewById(R.id.adlist)).performItemClick(null, position, position);
        return shadowOf(inner).getNextStartedActivity();
    }

    @Test
    public void nestedRowOpensDeeperListAndRowWithoutAlbumGetsTheScreensArt() {
        GridListInnerActivity films = loadedInner(new Intent(RuntimeEnvironment.getApplication(), GridListInnerActivity.class)
                .putExtra("title", "Films").putExtra("listClass", "FilmsList").putExtra("album_art", FILMS_ART));

        // Row 0 is a nested entry: it must reopen this activity with from_inner and its own art.
        Intent sixties = tap(films, 0);
        assertEquals(GridListInnerActivity.class.getName(), sixties.getComponent().getClassName());
        assertTrue(sixties.getBooleanExtra("from_inner", false));
        assertEquals("http://127.0.0.1:1337/media/art/sixties.jpg", sixties.getStringExtra("album_art"));
        // Building the deeper screen from the captured intent checks that the flag reaches
        // fromInner and that its own two rows load.
        GridListInnerActivity deeper = loadedInner(sixties);
        assertTrue(deeper.fromInner);
        assertEquals(Arrays.asList("Guide 1965", "Waqt 1965"), texts(deeper.findViewById(R.id.adlist), R.id.album_name));

        // Row 2 is a leaf: it opens the song list, keeps the Films art and carries no from_inner.
        Intent pakeezah = tap(films, 2);
        assertEquals(SongsListActivity.class.getName(), pakeezah.getComponent().getClassName());
        assertEquals("Pakeezah", pakeezah.getStringExtra("listClass"));
        assertEquals(FILMS_ART, pakeezah.getStringExtra("album_art"));
        assertFalse(pakeezah.hasExtra("from_inner"));
    }

    /** Parse hands each FindCallback code 100 when no server answers. */
    @Test
    public void failedQueryToastsErrorAndHidesProgressOnEveryScreen() {
        // The result list is null as well as failed, matching a query that got no answer.
        ParseException noServer = new ParseException(ParseException.CONNECTION_FAILED, "i/o failure");
        // create() is enough here because each callback is driven by hand rather than by a real
        // query.
        GridListActivity home = Robolectric.buildActivity(GridListActivity.class).create().get();
        new GridListResultCallback(home).done(null, noServer);
        assertErrorShown(home.progressBar);
        GridListInnerActivity inner = Robolectric.buildActivity(GridListInnerActivity.class).create().get();
        new GridInnerResultCallback(inner).done(null, noServer);
        assertErrorShown(inner.progressBar);
        SongsListActivity songs = Robolectric.buildActivity(SongsListActivity.class).create().get();
        new SongsFindCallback(songs).done(null, noServer);
        assertErrorShown(songs.loadingBar);
    }

    /**
     * After checking the toast and the hidden bar, it resets the toasts so the next screen's check
     * cannot pass on the toast shown before.
     */
    private static void assertErrorShown(ProgressBar bar) {
        assertEquals("Error Occurred", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());
        ShadowToast.reset();
    }
}
