/*
 * Drives playback end to end. playFromList opens Rain Songs, taps a row, builds NowPlayingActivity
 * from the intent the tap starts and waits for the static MusicService.playbackState to reach
 * SONG_STARTED. Tests then press NowPlaying buttons, fire the player's completion and error
 * listeners or use the list's mini player. Each checks that the service, the static playMode and
 * playbackState, and the screen agree. Main-looper time only moves when the test idles it, so
 * click and idle advance it explicitly.
 */
package com.belritia.oldhindisongs.activities;

import static com.belritia.oldhindisongs.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.TestSupport;
import com.belritia.oldhindisongs.services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.model.PlayMode;
import app.model.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MusicService service;
    /**
     * Controllers are kept after playFromList so tests can still drive lifecycle, for example
     * pausing and resuming the list or destroying NowPlaying.
     */
    private ActivityController<SongsListActivity> list;
    private ActivityController<NowPlayingActivity> nowPlaying;
    private NowPlayingActivity np;

    @Before
    public void setUp() {
        service = TestSupport.startMusicService();
    }

    /** Opens Rain Songs, taps the song at pos and opens the NowPlaying screen the tap asks for. */
    private void playFromList(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsListActivity.class)
                .putExtra("title", "Rain Songs").putExtra("listClass", "RainSongs")
                .putExtra("album_art", "http://127.0.0.1:1337/media/art/rain.jpg");
        list = Robolectric.buildActivity(SongsListActivity.class, intent).setup();
        SongsListActivity songs = list.get();
        idleUntil(() -> songs.songs.size() == 3 && songs.musicService != null);
        // Nothing is playing yet, so the mini player must be hidden. The mini player test later
        // expects it to show.
        assertEquals(View.GONE, songs.findViewById(R.id.bottom_layout).getVisibility());
        ListView view = songs.findViewById(R.id.adlist);
        // Taps the real row view at pos, with pos also as the id.
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        Intent started = shadowOf(songs).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("from_app"));
        nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class, started).setup();
        np = nowPlaying.get();
        // Later assertions need a started player, so this waits on the static state.
        idleUntil(() -> MusicService.playbackState == PlayerState.SONG_STARTED);
    }

    private String text(int id) {
        return ((TextView) np.findViewById(id)).getText().toString();
    }

    /**
     * After the click, 200 ms of main-looper time lets work posted by the click run.
     */
    private void click(View v) {
        v.performClick();
        idle(200);
    }

    /**
     * Runs main-looper tasks due within ms of virtual time. idle(0) runs only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Called after every change of song. It waits for a start, checks the player and the screen
     * title, then returns the new title.
     */
    private String playingTitle() {
        idleUntil(() -> MusicService.playbackState == PlayerState.SONG_STARTED);
        assertTrue(service.player.isPlaying());
        assertEquals(service.getTitle(), text(R.id.song_title));
        return service.getTitle();
    }

    @Test
    public void tapInSongListStartsSongOnNowPlayingWithNotification() {
        playFromList(1);
        assertEquals(list.get().songs.get(1).title, playingTitle());
        assertEquals(list.get().songs.get(1).artist, text(R.id.song_artist));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(nm);
        // The service's notification, id 0, must carry the playing title.
        assertEquals(service.getTitle(), notifications.getNotification(0)
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        idle(1000);
        // The shown duration is minutes:seconds, so 02:00 means a 120000 ms track.
        assertEquals("02:00", text(R.id.song_duration));
        // Calling onDestroy directly must remove the notification.
        service.onDestroy();
        assertEquals(0, notifications.size());
    }

    @Test
    public void closedNowPlayingGetsNoMoreCallsFromThePlayingService() {
        playFromList(0);
        // NowPlaying is closed while music keeps playing. The service must then drop it as
        // callback and as buffering listener, and the listener is read from MediaPlayer's private
        // mOnBufferingUpdateListener.
        nowPlaying.pause().stop().destroy();
        assertTrue(service.player.isPlaying());
        assertNotSame(np, service.callback);
        assertNotSame(np, ReflectionHelpers.getField(service.player, "mOnBufferingUpdateListener"));
    }

    @Test
    public void playPauseAndSeekBarTouchDriveThePlayer() {
        playFromList(0);
        click(np.playPauseButton);
        assertFalse(service.player.isPlaying());
        assertEquals(R.drawable.button_play, icon(np.playPauseButton));
        click(np.playPauseButton);
        assertTrue(service.player.isPlaying());
        assertEquals(R.drawable.button_pause, icon(np.playPauseButton));

        SeekBar bar = np.findViewById(R.id.song_progress);
        // Progress 50 is set first, and the touch only triggers the seek. 60000 ms is half of the
        // two-minute track, which matches 50 on a 0–100 bar.
        bar.setProgress(50);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(0);
        assertEquals(60000, service.player.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousWrapAroundThePlaylist() {
        // Starts at index 2, the last of three. Next must wrap to 0, previous must return to 2 and
        // previous again goes to 1.
        playFromList(2);
        String last = playingTitle();
        click(np.nextButton);
        assertEquals(list.get().songs.get(0).title, playingTitle());
        click(np.previousButton);
        assertEquals(last, playingTitle());
        click(np.previousButton);
        assertEquals(list.get().songs.get(1).title, playingTitle());
    }

    @Test
    public void modeButtonCyclesModesAndCompletionFollowsThem() {
        playFromList(0);
        assertEquals(R.mipmap.ic_play, icon(np.shuffleButton));
        // Fires the end of the track. In PLAY mode the song at index 1 follows index 0.
        shadowOf(service.player).invokeCompletionListener();
        assertEquals(list.get().songs.get(1).title, playingTitle());

        // Each press moves the mode one step: PLAY, then SHUFFLE, PLAY_ONE and back to PLAY.
        click(np.shuffleButton);
        assertEquals(PlayMode.SHUFFLE, MusicService.playMode);
        assertEquals(R.mipmap.ic_shuffle, icon(np.shuffleButton));
        shadowOf(service.player).invokeCompletionListener();
        // Shuffle after index 1 is expected to choose a song other than the one just finished.
        assertNotEquals(list.get().songs.get(1).title, playingTitle());

        click(np.shuffleButton);
        assertEquals(PlayMode.PLAY_ONE, MusicService.playMode);
        assertEquals(R.mipmap.ic_play_one, icon(np.shuffleButton));
        String same = service.getTitle();
        shadowOf(service.player).invokeCompletionListener();
        // PLAY_ONE replays the song that just ended.
        assertEquals(same, playingTitle());

        click(np.shuffleButton);
        assertEquals(PlayMode.PLAY, MusicService.playMode);
        assertEquals(R.mipmap.ic_play, icon(np.shuffleButton));
    }

    @Test
    public void playerErrorLetsTheNextSongLoad() {
        playFromList(0);
        // Calling onError directly must reset the state to SERVICE_STARTED. prepareSong then
        // reloads the current song at index 0.
        service.onError(service.player, 1, 0);
        assertEquals(PlayerState.SERVICE_STARTED, MusicService.playbackState);
        service.prepareSong();
        assertEquals(list.get().songs.get(0).title, playingTitle());
        // Unhandled, the player goes on to onCompletion, which plays the next song.
        shadowOf(service.player).invokeErrorListener(1, 0);
        assertEquals(list.get().songs.get(1).title, playingTitle());
    }

    @Test
    public void miniPlayerShowsPausesAndOpensNowPlaying() {
        playFromList(1);
        // Pausing and resuming reruns onResume, which must show the mini player for the playing
        // song.
        SongsListActivity songs = list.pause().resume().get();
        View bar = songs.findViewById(R.id.bottom_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(service.getTitle(), ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertEquals(service.getArtist(), ((TextView) bar.findViewById(R.id.artist)).getText().toString());
        // The floating button pauses the player, and a tap on the bar itself opens NowPlaying.
        click(bar.findViewById(R.id.playpausefloating));
        assertFalse(service.player.isPlaying());
        bar.performClick();
        assertEquals(NowPlayingActivity.class.getName(),
                shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
    }
}
