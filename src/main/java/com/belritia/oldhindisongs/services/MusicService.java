/*
 * A bound Android service that plays a list of songs from their URLs through one MediaPlayer,
 * moves on when a song ends, and posts an ongoing notification for the current track. Clients
 * bind, get the instance through PlayerBinder, then give it a playlist, an index and a
 * PlaybackControl callback. playNext and playPrevious set the static playbackState to
 * SERVICE_STARTED, reset the player and call prepareSong, which sets the data source and prepares
 * asynchronously. onPrepared then records the duration, starts playback and posts the
 * notification. playbackState and playMode are static, so every instance in the process shares
 * them.
 */
package com.belritia.oldhindisongs.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.NowPlayingActivity;

import app.model.PlayMode;
import app.model.PlayerState;
import app.model.Song;
import app.playback.PlaybackControl;

import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {

    public final IBinder binder = new PlayerBinder();
    /**
     * Starts as NOT_INITIALIZED. onCreate moves it to SERVICE_STARTED, prepareSong to INITIALIZED,
     * onPrepared to SONG_STARTED, and onError back to SERVICE_STARTED.
     */
    public static PlayerState playbackState = PlayerState.NOT_INITIALIZED;

    public PlaybackControl callback;
    public MediaPlayer player;

    public ArrayList<Song> playlist;
    /**
     * Index into playlist read by the getters and prepareSong; it must be in range once a playlist
     * is set, since the getters call playlist.get directly.
     */
    public int currentIndex;
    /**
     * Length reported by the player in onPrepared; it stays 0 until the first song is prepared.
     */
    public int duration;
    public static PlayMode playMode = PlayMode.PLAY;

    public boolean paused = false;

    /**
     * Returned from onBind, so a client in the same process can call the service's methods
     * directly.
     */
    public class PlayerBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }

    /**
     * Cycles PLAY to SHUFFLE to PLAY_ONE and back to PLAY; any other value also falls back to
     * PLAY.
     */
    public void togglePlayMode() {
        if (playMode == PlayMode.PLAY) {
            playMode = PlayMode.SHUFFLE;
        } else if (playMode == PlayMode.SHUFFLE) {
            playMode = PlayMode.PLAY_ONE;
        } else {
            playMode = PlayMode.PLAY;
        }
    }

    /**
     * Changes the flag on the Song object held in the list given to setPlaylist, so holders of
     * that same list see the change.
     */
    public void setFavorite(boolean nextState)  {
        playlist.get(currentIndex).favourite = nextState;
    }

    public String getAlbumArt() {
        return playlist.get(currentIndex).imageUrl;
    }

    public boolean isFavorite() {
        return playlist.get(currentIndex).favourite;
    }

    public String getArtist() {
        return playlist.get(currentIndex).artist;
    }

    public String getTitle() {
        return playlist.get(currentIndex).title;
    }

    public String getSourceUrl() {
        return playlist.get(currentIndex).url;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        player.release();
        // Returning false means onRebind is not called when clients bind again later.
        return false;
    }

    public void playNext() {
        playbackState = PlayerState.SERVICE_STARTED;
        int nextIndex = currentIndex;

        // In PLAY the index steps forward and wraps: with five songs, index 4 becomes 5, which is
        // >= 5, so it goes back to 0. In PLAY_ONE neither branch runs, so the same song is loaded
        // again.
        if (playMode == PlayMode.PLAY) {
            nextIndex += 1;

            if(nextIndex >= playlist.size()) nextIndex = 0;
        } else if (playMode == PlayMode.SHUFFLE) {
            nextIndex = pickRandomIndex();
        }

        currentIndex = nextIndex;
        // The reset must come before prepareSong, since MediaPlayer only accepts setDataSource in
        // its idle state.
        resetPlayer();
        prepareSong();

        // Only playNext notifies the callback; playPrevious does not.
        if (callback != null) {
            callback.play();
        }
    }

    /**
     * Draws from the whole playlist and draws again while it hits the current song, so shuffle
     * does not repeat the track just played. The one exception is a single-song list, which
     * returns index 0. An empty playlist makes nextInt throw.
     */
    public final int pickRandomIndex() {
        Random rand = new Random();
        int nextIndex = rand.nextInt(playlist.size());

        if (nextIndex == currentIndex && playlist.size() > 1) {

            nextIndex = pickRandomIndex();
        }

        return nextIndex;
    }

    @Override
    public void onDestroy() {
        // Removes the notification that onPrepared posts with id 0.
        NotificationManagerCompat.from(this).cancel(0);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Called by the player once prepareAsync finishes, so duration is valid only from this
        // point.
        playbackState = PlayerState.SONG_STARTED;
        duration = mediaPlayer.getDuration();
        mediaPlayer.start();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MusicService.this, "OLD_HINDI_SONGS_CHANNEL");
        builder.setSmallIcon(R.drawable.button_play);
        builder.setContentTitle(getTitle());
        builder.setOngoing(true);
        // Every prepared song reposts under the same id, and this keeps those updates from
        // sounding again.
        builder.setOnlyAlertOnce(true);
        builder.setContentText(getArtist());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setVibrate(new long[] { 0 });

        // Notification channels exist from Android O on. The channel id here must match the one
        // given to the builder above, or the notification is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String OLD_HINDI_SONGS_CHANNEL_ID = "OLD_HINDI_SONGS_CHANNEL";
            String OLD_HINDI_SONGS_CHANNEL_NAME = "OLD_HINDI_SONGS_CHANNEL_NAME" ;
            String OLD_HINDI_SONGS_CHANNEL_DESCRIPTION = "OLD_HINDI_SONGS_CHANNEL_DESCRIPTION" ;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(OLD_HINDI_SONGS_CHANNEL_ID, OLD_HINDI_SONGS_CHANNEL_NAME, importance);
            notificationChannel.setDescription(OLD_HINDI_SONGS_CHANNEL_DESCRIPTION);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, NowPlayingActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        Notification notification = builder.build();

        // Id 0 means each new song replaces the previous notification instead of adding another.
        notificationManager.notify(0, notification);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Setting SERVICE_STARTED and resetting lets the next prepareSong load a song again.
        // Returning false makes the player also call onCompletion, which moves on through
        // playNext.
        playbackState = PlayerState.SERVICE_STARTED;
        mediaPlayer.reset();
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        currentIndex = 0;

        // Create Player
        player = new MediaPlayer();

        // Needs the player built just above. It registers this service for the prepared,
        // completion and error events the playback flow depends on.
        setupPlayer();
        playbackState = PlayerState.SERVICE_STARTED;
    }

    public void setCallback(PlaybackControl playback) {
        callback = playback;
    }

    /**
     * For a screen being destroyed while the service outlives it: neither its callback nor a
     * buffering listener calls into it any more.
     */
    public void removeCallback(PlaybackControl playback) {
        // Only clears the callback if it is the one being removed, so a screen that registered
        // later keeps its callback.
        if (callback == playback) {
            callback = null;
        }
        player.setOnBufferingUpdateListener(null);
    }

    public void setPlaylist(ArrayList<Song> songs) {
        playlist = songs;
    }

    public int getDuration() {
        return duration;
    }

    public void setupPlayer() {
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public boolean hasPlaylist() {
        // False for both a null and an empty list, so callers can check it before using the
        // getters.
        return playlist != null && playlist.size() > 0;
    }

    public void playPrevious() {
        playbackState = PlayerState.SERVICE_STARTED;
        // Ignores playMode and steps back, wrapping from index 0 to -1 and then to playlist.size()
        // - 1, which is 4 with five songs.
        currentIndex = currentIndex - 1;

        // Wrap around to the last song
        if (currentIndex < 0) {
            currentIndex = playlist.size() - 1;
        }

        resetPlayer();
        prepareSong();
    }

    public void prepareSong() {
        // Loads only in SERVICE_STARTED, so a second call before the song is prepared does
        // nothing. After setDataSource succeeds, the state stays INITIALIZED until onPrepared
        // runs.
        if (playbackState == PlayerState.SERVICE_STARTED) {
            try {
                player.setDataSource(getSourceUrl());
                player.prepareAsync();
                playbackState = PlayerState.INITIALIZED;
            } catch (Exception e) {
                // Failures such as a bad URL are only logged. The state stays SERVICE_STARTED, so
                // a later call can try again.
                Log.d("Error occurred", "Error occurred while preparing media player");
            }
        }
    }

    public void resetPlayer() {
        player.reset();
    }

    /**
     * Readies the player for the song at currentIndex, as SongsListActivity.playSong does. The
     * song itself is loaded by NowPlayingActivity's prepareSong.
     */
    public void play() {
        // Only resets the player; nothing is loaded or started here and playbackState is
        // unchanged.
        resetPlayer();
    }
}
