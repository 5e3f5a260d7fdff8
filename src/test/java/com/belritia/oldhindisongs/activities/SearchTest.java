/*
 * Tests SearchActivity's query handling with the music service running. Typing sets the SearchView
 * query without submitting, and the tests expect that to run a searchTask whose titles fill
 * resultsAdapter. setUp waits until both the search view and the service are present. The tests
 * cover the ten-result cap and case-insensitive matching, a repeated query being ignored, a blank
 * query clearing the list, a late answer being dropped after clearing, and tapping a result.
 */
package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;
import com.belritia.oldhindisongs.services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.Song;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MusicService service;
    private SearchActivity activity;

    @Before
    public void setUp() {
        service = TestSupport.startMusicService();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idleUntil(() -> activity.searchView != null && activity.musicService != null);
    }

    private void type(String text) {
        // Passing false does not submit, so only the text-change path runs.
        activity.searchView.setQuery(text, false);
    }

    private void searchPyar() {
        type("pyar");
        // A search counts as finished once searchTask is null again and the adapter has rows.
        idleUntil(() -> activity.searchTask == null && activity.resultsAdapter.getItemCount() > 0);
    }

    @Test
    public void typingListsUpToTenTitlesInAnyCaseRepeatIsIgnoredBlankClears() {
        searchPyar();
        // More than ten titles contain pyar, so exactly ten shows the cap. Each title is checked
        // lowercased.
        assertEquals(10, activity.resultsAdapter.getItemCount());
        for (Song song : activity.resultsAdapter.songs) {
            assertTrue(song.title, song.title.toLowerCase().contains("pyar"));
        }
        assertEquals(View.GONE, activity.loadingBar.getVisibility());

        // The same text again must not start a new task.
        activity.onQueryTextChange("pyar");
        assertNull(activity.searchTask);

        // A whitespace-only query must empty the list at once.
        type("  ");
        assertEquals(0, activity.resultsAdapter.getItemCount());
    }

    @Test
    public void clearingTheFieldDropsTheAnswerStillOnItsWay() throws Exception {
        type("pyar");
        // A marker task is queued on searchExecutor and awaited, so the field is only cleared
        // after the executor has run it.
        FutureTask<Void> sent = new FutureTask<>(() -> null);
        activity.searchExecutor.execute(sent);
        sent.get();
        type(" ");
        // Idling delivers any answer the search posted, and it must not refill the cleared list.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> activity.loadingBar.getVisibility() == View.GONE);
        assertEquals(0, activity.resultsAdapter.getItemCount());
    }

    @Test
    public void tappingResultPlaysThatOneSongAndUpCloses() {
        searchPyar();
        // The list has no window here, so it is measured and laid out by hand. Without that there
        // are no view holders for findViewHolderForAdapterPosition.
        activity.resultsList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.resultsList.layout(0, 0, 1080, 1920);
        String title = activity.resultsAdapter.songs.get(2).title;
        activity.resultsList.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.relativeLayout).performClick();
        // The tap must replace the playlist with just the tapped song.
        assertEquals(1, service.playlist.size());
        assertEquals(title, service.getTitle());
        Intent nowPlaying = shadowOf(activity).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), nowPlaying.getComponent().getClassName());
        assertTrue(nowPlaying.hasExtra("from_app"));

        // Up, sent as android.R.id.home, is expected to finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
