/*
 * Robolectric tests that the home grid lists the enabled main classes and that tapping a tile
 * opens the matching screen with the matching rows. Tests wait for the asynchronously filled
 * adapters with idleUntil. They read each row's text by asking the adapter for a fresh view, so
 * nothing depends on which rows the list has laid out. The intent a tile starts is fed into the
 * next screen, which is then checked in turn.
 */
package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    @Before
    public void setUp() {
        TestSupport.startMusicService();
    }

    /** The texts of view id in every row the list's adapter makes. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row each time, so every position is
            // read even when it is off screen.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Taps a tile of the loaded home grid and returns the intent it started. */
    private static Intent tapHomeTile(int position) {
        GridListActivity home = Robolectric.buildActivity(GridListActivity.class).setup().get();
        idleUntil(() -> home.gridAdapter != null);
        GridView grid = home.findViewById(R.id.adlist);
        // performItemClick calls the grid's click listener with no row view; the intent it starts
        // is read from the shadow's queue.
        grid.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listsEnabledMainClassTitlesInSerialOrder() {
        GridListActivity activity = Robolectric.buildActivity(GridListActivity.class).setup().get();
        idleUntil(() -> activity.gridAdapter != null);
        // Order matters here, unlike the song list check below, which compares sets.
        assertEquals(Arrays.asList("Films", "Evergreen Duets", "Rain Songs"),
                texts(activity.findViewById(R.id.adlist), R.id.textView));
    }

    @Test
    public void listTileOpensInnerListWithThatClassesEnabledRows() {
        // Tile 0 is the Films list class, so it must open the inner grid with its title and album
        // art as extras.
        Intent next = tapHomeTile(0);
        assertEquals(GridListInnerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Films", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1:1337/media/art/films.jpg", next.getStringExtra("album_art"));
        GridListInnerActivity inner = Robolectric.buildActivity(GridListInnerActivity.class, next).setup().get();
        // Waits for the inner screen's query to fill its adapter before reading the album names.
        idleUntil(() -> inner.songAdapter != null);
        assertEquals(Arrays.asList("Classic Sixties", "Barsaat 1949", "Pakeezah"),
                texts(inner.findViewById(R.id.adlist), R.id.album_name));
    }

    @Test
    public void songListTileOpensOnlyThatClassesSongs() {
        // Tile 2 is the rain songs class, which opens the song list rather than an inner grid.
        Intent next = tapHomeTile(2);
        assertEquals(SongsListActivity.class.getName(), next.getComponent().getClassName());
        SongsListActivity songs = Robolectric.buildActivity(SongsListActivity.class, next).setup().get();
        ListView list = songs.findViewById(R.id.adlist);
        idleUntil(() -> list.getAdapter() != null);
        List<String> titles = texts(list, R.id.song_title);
        List<String> artists = texts(list, R.id.song_artist);
        // Title and artist pairs go into a set, so the check ignores the order the songs arrive
        // in. The size check first catches duplicates that the set would hide.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < titles.size(); i++) {
            rows.add(titles.get(i) + " / " + artists.get(i));
        }
        assertEquals(3, titles.size());
        assertEquals(new HashSet<>(Arrays.asList("Pyar Hua Chupke Se / Lata Sharma",
                "Rimjhim Ke Tarane / Mukesh Varma", "BARSO RE pyar ke badal / Asha Rani")), rows);
    }
}
