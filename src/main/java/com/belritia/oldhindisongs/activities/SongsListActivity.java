/*
 * Shows a list of songs read from a Parse class, plays them through a bound MusicService, and runs
 * a bottom mini-player and several ad networks. onCreate starts the background Parse query, and
 * loadSongs later fills the list. onStart binds the service, and the connection callback calls
 * syncPlayer, which shows or hides the bottom bar. Tapping a song hands the whole list and the
 * tapped index to the service. It then opens the now-playing screen or, once a minute has passed,
 * shows the first loaded interstitial. Progress is polled by a one-second Handler loop that
 * reposts itself. songsAdapter and nowPlayingShown are static, so every instance of this activity
 * shares them.
 */
package com.belritia.oldhindisongs.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.services.MusicService;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.ui.listeners.BannerAdListener;
import app.ui.listeners.FacebookInterstitialListener;
import app.ui.listeners.InterstitialClosedListener;
import app.ui.listeners.InterstitialLoadListener;
import app.ui.listeners.SongsFindCallback;
import app.adapter.FavouritesAdapter;
import app.model.Song;
import app.model.PlayerState;
import app.playback.PlaybackControl;
import app.storage.TimestampPrefs;

import java.util.ArrayList;
import java.util.List;

public class SongsListActivity extends  AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, MediaPlayer.OnBufferingUpdateListener, PlaybackControl {

    public FloatingActionButton playPauseButton;
    public TextView artistView;
    public TextView titleView;
    public ProgressBar songProgress;

    /**
     * Becomes true on the first song tap and stays true for the process, because it is static.
     * From then on, playSong may show an interstitial instead of opening the player directly.
     */
    public static boolean nowPlayingShown;

    // main
    public View bottomLayout;
    public FrameLayout scrollView;
    public BannerView appnextBanner,appnextBannerAlt;

    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public Interstitial appnextInterstitial;
    /**
     * Holds the time of the last shown interstitial under the "time" key. playSong compares the
     * current time against that value plus 60000 ms.
     */
    public TimestampPrefs adTimer;
    public AdView facebookBanner, facebookBannerAlt;
    public com.google.android.gms.ads.InterstitialAd interstitialHelper;

    public ProgressBar loadingBar;
    public boolean adViewShown = false;

    // ad
    public FrameLayout adContainer;
    public com.google.android.gms.ads.AdView adMobBanner;

    /**
     * Static and replaced on every loadSongs call. syncPlayer refreshes it, when it is non-null,
     * so list rows can reflect the playing state after returning from another screen.
     */
    public static FavouritesAdapter songsAdapter;
    public List<Song> songs;

    /**
     * Becomes true when the launching intent carried any extras. listTitle then sets the toolbar
     * title, listClassName filters the query by subClass, and albumArtUrl is copied into every
     * Song.
     */
    public boolean hasExtras = false;
    public String listTitle = null;
    public String listClassName = null;
    public String albumArtUrl;
    public boolean facebookBannerShown = false;
    public boolean appnextBannerShown = false;
    public boolean destroyed = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. The Home drawer item broadcasts
     * "finish_activity", so every live instance of this activity closes itself at once.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("finish_activity")) {
                finish();
            }
        }
    };
    // service
    public MusicService musicService;
    public Intent serviceIntent;
    public boolean serviceBound=false;
    /**
     * On connect, stores the service, makes this activity the buffering listener of the service's
     * player, and syncs the bottom bar. A disconnect only clears the flag and leaves musicService
     * set.
     */
    public ServiceConnection musicConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.PlayerBinder binder = (MusicService.PlayerBinder)service;
            musicService = binder.getService();
            serviceBound=true;
            musicService.player.setOnBufferingUpdateListener(SongsListActivity.this);
            syncPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * The bottom bar is shown only when the service has a playlist and is playing, SONG_STARTED or
     * INITIALIZED. Otherwise, or on any exception, the bar is hidden and the bottom margin removed.
     */
    public final void syncPlayer(){
        try {
            if(musicService != null && musicService.hasPlaylist() &&
                    (musicService.player.isPlaying() || MusicService.playbackState == PlayerState.SONG_STARTED
                    || MusicService.playbackState == PlayerState.INITIALIZED)) {
                if(songsAdapter != null)
                 songsAdapter.notifyDataSetChanged();

                // initBottomBar must run before refreshPlayer, because refreshPlayer writes to the
                // title, artist, button and progress views that initBottomBar looks up.
                initBottomBar();

                // Registers this activity as the service's PlaybackControl. onDestroy removes it
                // again, so the service stops calling into a destroyed screen.
                musicService.setCallback(this);
                refreshPlayer();
                return;
            }
        }catch (Exception e){
        }
        // Hiding path: the bottom margin is reset to zero, so the list takes back the 65 dp that
        // initBottomBar reserved for the bar.
        scrollView = (FrameLayout) findViewById(R.id.scrollView2);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        marginLayoutParams.setMargins(0,0,0, 0);
        scrollView.setLayoutParams(marginLayoutParams);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Song List Activity Methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_songs);

        // Created before any song can be tapped, because playSong reads its timestamp.
        adTimer = new TimestampPrefs(this);

        // get the intent and get extras
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            hasExtras = true;
            listTitle = extras.getString("title");
            listClassName = extras.getString("listClass");
            albumArtUrl = extras.getString("album_art");
        }

        loadingBar = (ProgressBar) findViewById(R.id.progressBar);

        // init songs list
        songs = new ArrayList<>();

        // set toolbar, menu and navigation
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required.
        if (hasExtras) {
            getSupportActionBar().setTitle(listTitle);
        }

        // set navigationView and listeners
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        loadingBar.setVisibility(View.VISIBLE);

        // query Parse for list
        ParseQuery<ParseObject> songsQuery = new ParseQuery<>("SongsClass");
        // Without extras, no subClass filter is added, and the query covers the whole "SongsClass"
        // class. The results arrive asynchronously through SongsFindCallback, which receives this
        // activity.
        if (hasExtras) {
            songsQuery.whereEqualTo("subClass", listClassName);
        }
        songsQuery.findInBackground(new SongsFindCallback(SongsListActivity.this));

        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        AdRequest.Builder adRequestBuilder;
        // When the user is in the EEA or the location is unknown, the AdMob request carries the
        // "npa"="1" network extra, which asks for non-personalized ads.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            Bundle extras2 = new Bundle();
            extras2.putString("npa", "1");

            adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras2);
        } else {
            adRequestBuilder = new AdRequest.Builder();
        }
        AdRequest adRequest = adRequestBuilder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes a width in dp. For example, 1080 px at density 2.625 gives
        // 411.4, which is truncated to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Step 4 - Create an ad view and set the ad unit ID on it.
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        adMobBanner.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_song_list));
        adContainer.addView(adMobBanner);

        // Step 5 - Set the adaptive ad size on the ad view.
        adMobBanner.setAdSize(adSize);
        // Step 6 - Start loading the ad in the background.
            adMobBanner.loadAd(adRequest);

        // BannerAdListener receives this activity, so ad events can act on its fields.
        adMobBanner.setAdListener(new BannerAdListener(SongsListActivity.this) );

            // Three interstitial networks are set up. The AdMob one is requested in onResume, and
            // playSong tries them in the order AdMob, Facebook, Appnext.
            interstitialHelper = new com.google.android.gms.ads.InterstitialAd(this);
            interstitialHelper.setAdUnitId(getString(R.string.adMob_ad_unit_id_interstitial));
            interstitialHelper.setAdListener(new InterstitialLoadListener(SongsListActivity.this));

            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.audience_ad_unit_id_interstitial));

            facebookInterstitial.setAdListener(new FacebookInterstitialListener(SongsListActivity.this));

            appnextInterstitial = new com.appnext.ads.interstitial.Interstitial(this, getString(R.string.appnext_ad_unit_id_interstitial));

            appnextInterstitial.setOnAdClosedCallback(new InterstitialClosedListener(SongsListActivity.this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Broadcasting instead of calling finish() closes every list screen registered for
            // "finish_activity", not just this one.
            sendBroadcast(new Intent("finish_activity"));
        } else if (id == R.id.nav_favourites) {
            Intent intent = new Intent(this, FavouritesActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_now_playing) {
            Intent intent = new Intent(this, NowPlayingActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            try {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName().toString() + "\n" + getResources().getString(R.string.shareAppMsg);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.shareAppSub));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            } catch (Exception e) {

            }

        } else if (id == R.id.nav_send) {

            Uri uri = Uri.parse("market://details?id=" + getPackageName().toString());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store page in its own task, which is not kept in this app's back history.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // A device with no app store to open the link leaves the screen as it is.
            try {
                startActivity(goToMarket);
            } catch (Exception e) {

            }

        }
        else if(id == R.id.nav_privacy){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.privacy_url))));
        }

        // The drawer is closed for every item, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResume() {
        // An AdMob interstitial is requested only when no network holds a usable ad. A Facebook ad
        // counts only if it is loaded and not invalidated.
        if(!interstitialHelper.isLoaded() && !(facebookInterstitial.isAdLoaded()
                && !facebookInterstitial.isAdInvalidated()) && !appnextInterstitial.isAdLoaded()){
            AdRequest.Builder adRequestBuilder;
            if(ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {

                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            } else {
                adRequestBuilder = new AdRequest.Builder();
            }
            AdRequest adRequest = adRequestBuilder.build();
            interstitialHelper.loadAd(adRequest);
        }
        // Runs on every return to this screen, so the bottom bar matches whatever the player
        // screen changed.
        syncPlayer();

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends one Song per Parse row, using the fields downloadRef, title and subFolder plus the
     * shared albumArtUrl. It then builds a new adapter over the same songs list and assigns it to
     * the static field.
     */
    public final void loadSongs(List<ParseObject> songsList) {
        int songsListLength = songsList.size();
        for (int i = 0; i < songsListLength; i++) {
            songs.add(new Song(songsList.get(i).getString("downloadRef"),
                    songsList.get(i).getString("title"), songsList.get(i).getString("subFolder"), albumArtUrl));
        }

        ListView songsView = (ListView) findViewById(R.id.adlist);

        songsAdapter = new FavouritesAdapter(getApplicationContext(), R.layout.list_item, songs);

        songsView.setAdapter(songsAdapter);
        songsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int pos, long id) {

                // The clicked row position is used directly as the playlist index, because the
                // adapter is backed by the same songs list.
                playSong(pos);
            }
        });
    }

    public void playSong(int pos) {
        // The cast holds because songs is created as an ArrayList in onCreate. The service
        // receives the whole list, the tapped index, and a reset request.
        musicService.setPlaylist((ArrayList<Song>) songs);
        musicService.setCurrentIndex(pos);
        musicService.resetPlayer();

        // an interstitial is shown at most once a minute
        if(!nowPlayingShown){
            nowPlayingShown = true;
            openNowPlaying();
        }else if (nowPlayingShown && adTimer.getCurrentTime() > adTimer.prefs.getLong("time", 0L) + 60000L) {
            if (interstitialHelper.isLoaded()) {
                interstitialHelper.show();
                adTimer.saveTimestamp();
            } else if (facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
                facebookInterstitial.show();
                adTimer.saveTimestamp();
            } else if (appnextInterstitial.isAdLoaded()) {
                appnextInterstitial.showAd();
                adTimer.saveTimestamp();
            } else {
                openNowPlaying();
            }
        }else {
            openNowPlaying();
        }

    }

    /**
     * Service Methods
     */

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Opened from the bottom bar. Unlike openNowPlaying, it adds no "from_app" extra.
     */
    public void openPlayerScreen(){

        Intent intent = new Intent(this, NowPlayingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intent is built once and reused on later starts.
        if(serviceIntent==null){
            serviceIntent = new Intent(this, MusicService.class);
        }

        // Binding is skipped once an earlier start has bound and set serviceBound.
        if(!serviceBound) {
            // serviceBound takes bindService's result. It is true as soon as the bind is accepted,
            // before onServiceConnected has run.
            serviceBound = bindService(serviceIntent, musicConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Fills the labels, sets the progress bar, starts the one-second loop, and picks the play or
     * pause icon from the service's paused flag.
     */
    public final void refreshPlayer(){
        artistView.setText(musicService.getArtist());
        titleView.setText(musicService.getTitle());
        updateProgress();
        startProgressLoop();
        if(musicService.paused) {
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));

        } else {
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause));
        }
    }

    @Override
    public void play() {
        if (musicService == null) return;

        artistView.setText(musicService.getArtist());
        titleView.setText(musicService.getTitle());

        songProgress.setProgress(0);
        songProgress.setSecondaryProgress(0);
    }
    public final void initBottomBar(){
        scrollView = (FrameLayout) findViewById(R.id.scrollView2);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        // Reserves space for the bar. 65 dp converts to pixels by density, for example 130 px at
        // density 2.0, so the list's last rows are not covered.
        marginLayoutParams.setMargins(0,0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, getResources().getDisplayMetrics()));
        scrollView.setLayoutParams(marginLayoutParams);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayerScreen();
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        artistView = (TextView) findViewById(R.id.artist);
        playPauseButton = (FloatingActionButton) findViewById(R.id.playpausefloating);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle runs 200 ms after the tap on the shared handler, not inside the click
                // itself.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        togglePlayPause();
                    }
                }, 200);
            }
        });
        songProgress = (ProgressBar) findViewById(R.id.song_progress_normal);
    }

    public void togglePlayPause(){
        if (musicService == null ) return;
        // Taps in any state other than SONG_STARTED change nothing.
        if (MusicService.playbackState == PlayerState.SONG_STARTED ) {
            if(!musicService.player.isPlaying()) {
                musicService.player.start();

                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause));
                // Clearing paused removes the loop's stop condition, which is why the tick is
                // restarted just below.
                musicService.paused=false;
                //start progress tracking
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        onProgressTick(SongsListActivity.this);
                    }
                };
                // Restarts the one-second progress loop one second after resuming playback.
                handler.postDelayed(runnable, 1000);
            } else {
                musicService.player.pause();

                // Setting paused to true makes startProgressLoop return on its next tick, and
                // refreshPlayer then shows the play icon.
                musicService.paused = true;
                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));
            }
        }
    }

    /**
     * Created with no Looper argument while the activity is constructed, so it runs its delayed
     * work on that thread's looper. Every progress tick and delayed toggle goes through it.
     */
    public final Handler handler=new Handler();

    public final void startProgressLoop() {
        // The loop stops on a null service, on SERVICE_STARTED, or when paused is true. The
        // pause path sets paused to true, so pausing ends the ticks and onDestroy's null ends
        // them too.
        if (musicService == null || MusicService.playbackState == PlayerState.SERVICE_STARTED || musicService.paused) return;
        // The bar is only updated while a started song is actually playing. In other states, the
        // loop just reposts itself.
        if(MusicService.playbackState == PlayerState.SONG_STARTED && musicService.hasPlaylist() && musicService.player.isPlaying()) {
            updateProgress();
        }
        // Each tick reposts itself one second later through onProgressTick, until the early return
        // above is hit.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                onProgressTick(SongsListActivity.this);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    public final void updateProgress(){
        long current = musicService.player.getCurrentPosition();
        // The progress value is a percentage of the duration. For example, a position of 45000 ms
        // in a 180000 ms song gives 0.25 × 100 = 25.
        int progress = (int)(current / (float)(musicService.getDuration()) * 100);
        songProgress.setProgress(progress);
    }

    /**
     * Static bridge that restarts the loop on the given activity. The loop's Runnables call it
     * with this activity.
     */
    public static void onProgressTick(SongsListActivity activity) {
        activity.startProgressLoop();
    }

    /**
     * Static bridge for code that holds only an activity reference. It forwards the Parse results
     * to loadSongs.
     */
    public static void loadSongsFor(SongsListActivity activity, List<ParseObject> songsList) {
        activity.loadSongs(songsList);
    }

    /**
     * Static bridge that opens the player screen for the given activity.
     */
    public static void openNowPlayingFor(SongsListActivity activity) {
        activity.openNowPlaying();
    }

    public final void openNowPlaying() {
        Intent nowPlaying = new Intent(SongsListActivity.this, NowPlayingActivity.class);
        // The "from_app" extra set to "yes" marks player screens opened from a song tap, as
        // opposed to the bottom-bar path.
        nowPlaying.putExtra("from_app", "yes");
        startActivity(nowPlaying);
    }

    @Override
    public void onDestroy() {
        // Set first, so helpers holding this activity can check whether it is being torn down.
        destroyed = true;
        if (musicService != null) {
            // The callback is removed before unbinding, so the service does not call back into
            // this activity.
            musicService.removeCallback(this);
        }
        if(serviceBound){
            unbindService(musicConnection);
            musicService=null;
        }

        unregisterReceiver(finishReceiver);
        // Each ad object is released only if it is non-null, before super.onDestroy completes
        // teardown.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        // Facebook banner
        if(facebookBanner != null){
            facebookBanner.destroy();
        }
        // Facebook interstitial
        if(facebookInterstitial != null){
            facebookInterstitial.destroy();
        }
        // Appnext interstitial
        if(appnextInterstitial != null){
            appnextInterstitial.destroy();
        }
        // Appnext banners (inner & alt)
        if(appnextBanner != null){
            appnextBanner.destroy();
        }
        if(appnextBannerAlt != null){
            appnextBannerAlt.destroy();
        }
        // Facebook alt banner
        if(facebookBannerAlt != null){
            facebookBannerAlt.destroy();
        }

        super.onDestroy();
    }
}
