/*
 * Shows the song the bound MusicService is playing: title, artist, album art, a seek bar driven by
 * a one-second Handler loop, and play/pause, next, previous, favourite and play-mode controls
 * wired to listener classes that receive this activity. onCreate finds the views, attaches the
 * click and touch listeners and puts a medium-rectangle ad in the header. onStart binds the
 * service, and the connection callback fills in the song and starts the progress loop. Playback
 * state lives in static MusicService fields (playMode, playbackState) and in the service's paused
 * flag, which this activity both reads and writes. onDestroy removes the callback, unbinds and
 * destroys each ad view it holds.
 */
package com.belritia.oldhindisongs.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.appnext.banners.BannerView;
import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belritia.oldhindisongs.services.MusicService;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.listeners.NowPlayingAdLoader;
import app.ui.listeners.NowPlayingDelayedActionListener;
import app.ui.listeners.NowPlayingFavouriteListener;
import app.ui.listeners.NowPlayingNextClickListener;
import app.ui.listeners.NowPlayingPlayModeListener;
import app.ui.listeners.NowPlayingPrevClickListener;
import app.ui.listeners.NowPlayingSeekBarTouchListener;
import app.model.PlayMode;
import app.model.PlayerState;
import app.playback.PlaybackControl;

public class NowPlayingActivity extends AppCompatActivity implements PlaybackControl, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Created while the activity is constructed on the main thread, so posted progress ticks run
     * on the UI thread and may touch views.
     */
    public final Handler progressHandler = new Handler();

    /**
     * Built on the first onStart and reused for every later bindService call.
     */
    public Intent serviceIntent;
    /**
     * Null until the connection callback runs, and null again after onDestroy unbinds;
     * scheduleProgressUpdate and play check it for this reason.
     */
    public MusicService musicService;

    /**
     * Set when onStart binds and cleared on disconnect. onStart binds only while it is false, and
     * onDestroy unbinds only while it is true.
     */
    public boolean isServiceBound = false;
    /**
     * Chooses in onServiceConnected between starting the current song afresh and only showing the
     * one already playing.
     */
    public boolean launchedFromApp = false;
    public boolean adViewShown = false;

    /**
     * Each of these ad views is destroyed in onDestroy if non-null; only bannerAdView is created
     * in this class.
     */
    public com.google.android.gms.ads.AdView bannerAdView;
    public AdView topAdView;
    public AdView bottomAdView;
    public BannerView topBannerView;
    public BannerView bottomBannerView;

    public FrameLayout headerView;

    public Toast toast;
    public ImageView heartButton;
    public ImageView shuffleButton;
    public com.google.android.material.floatingactionbutton.FloatingActionButton playPauseButton;

    public net.steamcrafted.materialiconlib.MaterialIconView previousButton;
    public net.steamcrafted.materialiconlib.MaterialIconView nextButton;

    public SeekBar progressBar;
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public TextView elapsedView;
    public ImageView albumArtView;

    public boolean facebookBannerShown = false;
    public boolean isArtVisible = false;
    /**
     * Set true at the start of onDestroy and never reset.
     */
    public boolean isDestroyed = false;
    public boolean appnextBannerShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.belritia.oldhindisongs.R.layout.activity_now_playing);
        // Only the presence of the from_app key counts; its value is ignored.
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("from_app")) {
                launchedFromApp = true;
            }
        }

        nextButton = (net.steamcrafted.materialiconlib.MaterialIconView) findViewById(com.belritia.oldhindisongs.R.id.next);
        previousButton = (net.steamcrafted.materialiconlib.MaterialIconView) findViewById(com.belritia.oldhindisongs.R.id.previous);
        playPauseButton = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(com.belritia.oldhindisongs.R.id.playpausefloating);

        durationView = (TextView) findViewById(com.belritia.oldhindisongs.R.id.song_duration);
        elapsedView = (TextView) findViewById(com.belritia.oldhindisongs.R.id.song_elapsed_time);

        titleView = (TextView) findViewById(com.belritia.oldhindisongs.R.id.song_title);
        TextView songAlbum = (TextView) findViewById(com.belritia.oldhindisongs.R.id.song_album);
        artistView = (TextView) findViewById(com.belritia.oldhindisongs.R.id.song_artist);
        albumArtView = (ImageView) findViewById(com.belritia.oldhindisongs.R.id.album_art);
        shuffleButton = (ImageView) findViewById(com.belritia.oldhindisongs.R.id.shuffle);
        heartButton = (ImageView) findViewById(com.belritia.oldhindisongs.R.id.heart);

        // A TextView marquee only scrolls while the view is selected.
        titleView.setSelected(true);

        playPauseButton.setOnClickListener(new NowPlayingDelayedActionListener(this));

        // Only next and previous are null-checked, so a layout without them still works; the other
        // views are used unchecked.
        if (nextButton != null) {
            nextButton.setOnClickListener(new NowPlayingNextClickListener(this));
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(new NowPlayingPrevClickListener(this));
        }

        progressBar = (SeekBar) findViewById(com.belritia.oldhindisongs.R.id.song_progress);
        // updateProgressUi writes percentages from 0 to 100 against this max of 99, and SeekBar
        // clamps values above max, so 100 also shows a full bar.
        progressBar.setMax(99);
        progressBar.setOnTouchListener(new NowPlayingSeekBarTouchListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerView = (FrameLayout) findViewById(com.belritia.oldhindisongs.R.id.headerView);

        AdRequest adRequest;


        if (ConsentInformation.getInstance(this)
                .isRequestLocationInEeaOrUnknown()) {
            // Request non-personalized ads when consent requires it
            Bundle extras4 = new Bundle();
            extras4.putString("npa", "1");
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras4);
            adRequest = adRequestBuilder
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        // The ad view is built in code with a fixed medium-rectangle size and placed in headerView
        // before loading starts.
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        bannerAdView = new com.google.android.gms.ads.AdView(this);
        bannerAdView.setAdUnitId(getString(com.belritia.oldhindisongs.R.string.adaptive_banner_ad_unit_id_now_playing));
        bannerAdView.setAdSize(adSize);

        headerView.addView(bannerAdView);
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new NowPlayingAdLoader(this));
    }

    /**
     * Maps the static MusicService.playMode to one of three icons; any other value, including
     * null, leaves the current icon unchanged.
     */
    public final void updateShuffleIcon() {
        if (com.belritia.oldhindisongs.services.MusicService.playMode == PlayMode.PLAY) {
            shuffleButton.setImageDrawable(getResources().getDrawable(com.belritia.oldhindisongs.R.mipmap.ic_play));
        } else if (com.belritia.oldhindisongs.services.MusicService.playMode == PlayMode.SHUFFLE) {
            shuffleButton.setImageDrawable(getResources().getDrawable(com.belritia.oldhindisongs.R.mipmap.ic_shuffle));
        } else if (com.belritia.oldhindisongs.services.MusicService.playMode == PlayMode.PLAY_ONE) {
            shuffleButton.setImageDrawable(getResources().getDrawable(com.belritia.oldhindisongs.R.mipmap.ic_play_one));
        }
    }

    /**
     * Runs after bindService in onStart connects. It stores the service, registers this activity
     * for buffering updates and playback callbacks, and fills the screen only if the service has a
     * playlist.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.PlayerBinder binder = (MusicService.PlayerBinder) service;

            musicService = binder.getService();

            isServiceBound = true;

            // Buffering percentages go straight to the seek bar's secondary progress through
            // onBufferingUpdate.
            musicService.player.setOnBufferingUpdateListener(NowPlayingActivity.this);
            musicService.setCallback(NowPlayingActivity.this);

            // Launched from the app, the song is started afresh: paused is cleared, playbackState
            // becomes SERVICE_STARTED and the service prepares the song. With that state, the
            // scheduleProgressUpdate call below posts no tick unless prepareSong has already moved
            // the state on.
            if (launchedFromApp) {
                if (musicService != null && musicService.hasPlaylist()) {
                    musicService.paused = false;
                    artistView.setText(musicService.getArtist());
                    titleView.setText(musicService.getTitle());
                    String albumArt = musicService.getAlbumArt();
                    ImageLoader.getInstance().displayImage(albumArt, albumArtView);
                    com.belritia.oldhindisongs.services.MusicService.playbackState = PlayerState.SERVICE_STARTED;
                    musicService.prepareSong();
                    scheduleProgressUpdate();

                }
            } else {
                // Otherwise the song is shown as already running: the position is drawn at once,
                // the loop continues, and a paused service gets the play icon.
                if (musicService != null && musicService.hasPlaylist()) {
                    artistView.setText(musicService.getArtist());
                    titleView.setText(musicService.getTitle());
                    String albumArt = musicService.getAlbumArt();
                    ImageLoader.getInstance().displayImage(albumArt, albumArtView);
                    updateProgressUi();
                    scheduleProgressUpdate();
                    if (musicService.paused) {
                        playPauseButton.setImageDrawable(ContextCompat.getDrawable(NowPlayingActivity.this,com.belritia.oldhindisongs.R.drawable.button_play));
                    }
                }
            }

            // The heart and shuffle buttons get their click listeners from this class only when
            // there is a playlist.
            if (musicService != null && musicService.hasPlaylist()) {

                if (musicService.isFavorite()) {
                    heartButton.setImageDrawable(getResources().getDrawable(com.belritia.oldhindisongs.R.mipmap.ic_heart_filled));
                } else {
                    heartButton.setImageDrawable(getResources().getDrawable(com.belritia.oldhindisongs.R.mipmap.ic_heart_unfilled));
                }
                heartButton.setOnClickListener(new NowPlayingFavouriteListener(NowPlayingActivity.this));

                updateShuffleIcon();
                shuffleButton.setOnClickListener(new NowPlayingPlayModeListener(NowPlayingActivity.this));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection to the service is lost. musicService is left as it is,
            // and the next onStart binds again because the flag is now false.
            isServiceBound = false;
        }
    };


    /**
     * Reads position and duration from the service in milliseconds and needs a non-null
     * musicService. Example: 90,000 of 180,000 ms gives progress 50 and the texts 01:30 and 03:00.
     */
    public final void updateProgressUi() {
        long elapsedTime = musicService.player.getCurrentPosition();
        // The float cast keeps the fraction; plain long division would give 0 for any position
        // short of the full duration.
        progressBar.setProgress((int) (((float) elapsedTime / musicService.getDuration()) * 100));
        elapsedView.setText(DateUtils.formatElapsedTime(elapsedTime / 1000));
        durationView.setText(DateUtils.formatElapsedTime(musicService.getDuration() / 1000));
    }

    /**
     * Self-rescheduling one-second loop. Each run posts a tick that calls back here, and the chain
     * ends once musicService is null, playbackState is SERVICE_STARTED, or paused is true. The
     * UI updates only while a song is actually playing.
     */
    public final void scheduleProgressUpdate() {
        if (musicService == null) {
            return;
        }

        if (!(com.belritia.oldhindisongs.services.MusicService.playbackState == PlayerState.SERVICE_STARTED) && !musicService.paused) {
            // Even while the chain continues, views update only in SONG_STARTED with the player
            // actually playing, so other states keep the loop alive without touching the views.
            if ((com.belritia.oldhindisongs.services.MusicService.playbackState == PlayerState.SONG_STARTED) && musicService.hasPlaylist() && musicService.player.isPlaying()) {
                updateProgressUi();
            }

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    tickProgress(NowPlayingActivity.this);
                }
            };

            // A tick that runs after onDestroy has nulled musicService ends the chain at the first
            // check.
            progressHandler.postDelayed(progressRunnable, 1000);
        }
    }

    /**
     * Static bridge used by the posted Runnables; it re-enters scheduleProgressUpdate on the given
     * activity.
     */
    public static void tickProgress(NowPlayingActivity activity) {
        activity.scheduleProgressUpdate();
    }

    /**
     * Called from play(). It shows the new song's text, switches to the pause icon, and blanks
     * progress, buffer and times until the loop fills them. Album art is not reloaded here.
     */
    public final void updateSongInfo() {
        artistView.setText(musicService.getArtist());
        titleView.setText(musicService.getTitle());
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this,com.belritia.oldhindisongs.R.drawable.button_pause));
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        elapsedView.setText("");
        durationView.setText("");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // MediaPlayer reports 0 to 100, shown against the bar's max of 99.
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.belritia.oldhindisongs.R.menu.main, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        isDestroyed = true;

        // The callback is removed before unbinding so the service stops calling into this activity
        // even if the service outlives the binding.
        if (musicService != null) {
            musicService.removeCallback(this);
        }
        // musicService is nulled only when bound, which also ends any pending progress tick.
        if (isServiceBound) {
            unbindService(serviceConnection);
            musicService = null;
        }

        // Each ad view is destroyed only if it was ever assigned.
        if (topAdView != null) {
            topAdView.destroy();
        }

        if (topBannerView != null) {
            topBannerView.destroy();
        }

        if (bottomBannerView != null) {
            bottomBannerView.destroy();
        }

        if (bottomAdView != null) {
            bottomAdView.destroy();
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
        }

        if (!isServiceBound) {
            // bindService's result becomes the flag, so a failed bind leaves it false and the next
            // onStart tries again. Nothing unbinds in onStop, so the binding lasts until
            // onDestroy.
            isServiceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search replaces this screen: the search activity starts and this one finishes.
        if (id == com.belritia.oldhindisongs.R.id.action_search) {
            startActivity(new Intent(NowPlayingActivity.this, SearchActivity.class));
            finish();
            return true;
        }

        // The up arrow enabled in onCreate only finishes, returning to whatever is below in the
        // back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing unless bound with a playlist and in SONG_STARTED. Resuming posts a tick to
     * restart the progress loop, which had stopped while paused was true. Pausing sets paused,
     * which ends the loop at its next tick.
     */
    public void togglePlayback() {
        // Without a playlist, or in any state other than SONG_STARTED, taps are ignored and the
        // icon stays as it is.
        if (musicService == null || !musicService.hasPlaylist() || !(com.belritia.oldhindisongs.services.MusicService.playbackState == PlayerState.SONG_STARTED)) {
            return;
        }

        FloatingActionButton s;
        int id;

        // The choice between resuming and pausing follows the player's isPlaying, not the paused
        // flag.
        if (!musicService.player.isPlaying()) {
            musicService.player.start();
            musicService.paused = false;

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    tickProgress(NowPlayingActivity.this);
                }
            };

            progressHandler.postDelayed(progressRunnable, 1000);
            s = playPauseButton;
            id = com.belritia.oldhindisongs.R.drawable.button_pause;
        } else {
            musicService.player.pause();
            musicService.paused = true;

            s = playPauseButton;
            id = com.belritia.oldhindisongs.R.drawable.button_play;
        }
        // The icon shows the action the next tap performs: pause while playing, play while paused.
        s.setImageDrawable(ContextCompat.getDrawable(this, id));
    }


    /**
     * Static helper that hides the art but keeps its layout space (INVISIBLE, not GONE) and
     * records this in isArtVisible.
     */
    public static void hideAlbumArt(NowPlayingActivity activity){
        activity.isArtVisible = false;
        activity.albumArtView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void play() {
        // Ignored until the service is bound; after that, each call refreshes the song text and
        // resets the progress views.
        if (musicService == null) {
            return;
        }
        updateSongInfo();
    }
}
