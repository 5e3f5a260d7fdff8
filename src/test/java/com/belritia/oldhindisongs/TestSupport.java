package com.belritia.oldhindisongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.belritia.oldhindisongs.activities.SongsListActivity;
import com.belritia.oldhindisongs.services.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import app.model.PlayMode;
import app.model.PlayerState;

/** The host's part for the tests: the real service binder, media for the player, and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; Parse answers from its own threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears the state that the app keeps in statics, creates the real MusicService and has
     * bindService hand out its binder, and gives the player every URL as a 120 s stream.
     */
    public static MusicService startMusicService() {
        MusicService.playbackState = PlayerState.NOT_INITIALIZED;
        MusicService.playMode = PlayMode.PLAY;
        SongsListActivity.nowPlayingShown = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        MusicService service = Robolectric.setupService(MusicService.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }
}
