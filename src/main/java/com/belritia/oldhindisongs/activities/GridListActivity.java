/*
 * Shows a grid of albums fetched from the Parse "MainClass" table, keeps a mini player bar in step
 * with the bound MusicService, and hosts banner ads. onCreate sets up the toolbar and drawer,
 * starts the background query and loads an adaptive banner, while populateGrid turns query rows
 * into Album items and wires the grid clicks. onStart starts and binds the service, and
 * onServiceConnected and onResume both call syncPlayerBar, which either shows the bar and starts a
 * once-a-second progress chain or hides it. The shared state is musicService, the static
 * MusicService.playbackState and the service's paused flag. onDestroy unhooks, unbinds and stops
 * the service and destroys the ad views.
 */
package com.belritia.oldhindisongs.activities;

import android.content.ComponentName;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.services.MusicService;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.ui.listeners.AdInitListener;
import app.ui.listeners.BannerAdListener;
import app.ui.listeners.GridListResultCallback;
import app.model.Album;
import app.model.PlayerState;
import app.adapter.AlbumThumbnailAdapter;
import app.playback.PlaybackControl;

import java.util.ArrayList;
import java.util.List;

public class GridListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MediaPlayer.OnBufferingUpdateListener, PlaybackControl{


    public AlbumThumbnailAdapter gridAdapter;
    public ProgressBar progressBar;
    /**
     * Filled only by populateGrid; a grid position is used directly as an index into this list by
     * openListItem.
     */
    public List<Album> items;

    public Intent serviceIntent;
    /**
     * Null until onServiceConnected runs, and set back to null in onDestroy; every method that
     * reads it checks for null first, except those reached only after such a check.
     */
    public MusicService musicService;
    /**
     * Takes bindService's return value in onStart, so it can be true before onServiceConnected has
     * delivered musicService.
     */
    public boolean serviceBound = false;
    /**
     * Set true at the start of onDestroy.
     */
    public boolean destroyed = false;
    public boolean adsEnabled = false;
    public boolean isFirstLoad = false;
    public boolean adsLoaded = false;
    /**
     * Each ad view field is destroyed in onDestroy when it is non-null; only this one is created
     * in this class.
     */
    public com.google.android.gms.ads.AdView adBannerView;
    public AdView facebookAdView;
    public AdView facebookBannerAdView;
    public BannerView bannerView;
    public BannerView secondBannerView;

    //Player bar layout ui

    public View bottomLayout;
    public FloatingActionButton playPauseButton;
    public TextView artistView;
    public TextView titleView;
    public ProgressBar songProgress;
    public FrameLayout adContainer;
    public FrameLayout scrollView;
    /**
     * Created at field initialisation on the main thread, so both the one-second progress ticks
     * and the delayed play/pause toggle run on the UI thread.
     */
    public final Handler handler = new Handler();

    public final void syncPlayerBar() {
        try {
            // MediaPlayer.isPlaying throws IllegalStateException in an invalid player state. With no
            // active song, or on any exception here, the bar is hidden and its bottom margin
            // removed.
            if (musicService != null && musicService.hasPlaylist() && (musicService.player.isPlaying() || MusicService.playbackState == PlayerState.SONG_STARTED || MusicService.playbackState == PlayerState.INITIALIZED)) {
                showMiniPlayer();
                musicService.setCallback(this);
                updateMiniPlayer();
                return;
            }
        } catch (Exception e){
        }
        // The hidden path runs when there is no service yet, no playlist, nothing playing in a
        // listed state, or an exception was thrown above.
        scrollView = findViewById(R.id.scrollView2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        scrollView.setLayoutParams(params);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Every branch, including nav_home, which does nothing, falls through to close the drawer and
     * return true so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            case R.id.nav_home:
                break;
            case R.id.nav_favourites:
                Intent fIntent = new Intent(this, FavouritesActivity.class);
                startActivity(fIntent);
                break;
            case R.id.nav_now_playing:
                Intent intent = new Intent(this, NowPlayingActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_share:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The shared text is a store link built from this package's name followed by
                    // the shareAppMsg resource.
                    String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName().toString() + "\n" + getResources().getString(R.string.shareAppMsg);

                    String shareSub = getResources().getString(R.string.shareAppSub);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                }
                catch (Exception e){

                }
                break;
            case R.id.nav_send:
                Uri uri = Uri.parse("market://details?id=" + getPackageName().toString());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK with
                // NEW_DOCUMENT opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // A device with no app store to open the link leaves the screen as it is.
                try {
                    startActivity(goToMarket);
                }
                catch (Exception e){

                }
                break;
            case R.id.nav_privacy:
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_url)));
                startActivity(viewIntent);
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Passes three Album fields under the keys "title", "listClass" (the album's url) and
     * "album_art" (its subFolder), then picks the target screen from the favourite flag: true
     * opens GridListInnerActivity, false opens SongsListActivity.
     */
    public void openListItem(int position) {
        Intent intent;
        Bundle bundle  = new Bundle();

        bundle.putString("title",items.get(position).title);
        bundle.putString("listClass",items.get(position).url);
        bundle.putString("album_art",items.get(position).subFolder);

        if(items.get(position).favourite){
            intent = new Intent(this, GridListInnerActivity.class);
        }else{
            intent = new Intent(this, SongsListActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * PlaybackControl callback that shows the service's current artist and title and clears both
     * progress values. The views it writes are looked up by showMiniPlayer, which syncPlayerBar
     * runs before registering this activity with setCallback.
     */
    @Override
    public void play() {
        if(musicService==null)return;
        artistView.setText(musicService.getArtist());
        titleView.setText(musicService.getTitle());
        songProgress.setProgress(0);
        songProgress.setSecondaryProgress(0);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.PlayerBinder playerBinder = (MusicService.PlayerBinder)service;
            musicService = playerBinder.getService();
            serviceBound = true;
            // Registers this activity for buffering updates on the service's player; its
            // onBufferingUpdate takes no action.
            musicService.player.setOnBufferingUpdateListener(GridListActivity.this);
            // onResume may already have run with a null service, so the bar is synced again once
            // the service is available.
            syncPlayerBar();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound=false;
        }
    };

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    public final void scheduleProgressUpdate() {
        // The tick chain stops here when there is no service, when the service has started but no
        // song has, or when playback is paused. togglePlayback
        // restarts the chain when playback resumes.
        if(musicService==null || MusicService.playbackState == PlayerState.SERVICE_STARTED || musicService.paused){return;}
        // The bar moves only while a song has started and is really playing; in the other states
        // that pass the check above, the tick is still rescheduled without a progress update.
        if (MusicService.playbackState == PlayerState.SONG_STARTED && musicService.hasPlaylist() && musicService.player.isPlaying()) {
            updateProgressBar();
        }
        //waits for a second to update progress bar
        Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                onProgressTick(GridListActivity.this);
            }
        };
        // Each tick calls onProgressTick, which calls this method again, so the chain keeps going
        // until one of the stop conditions above holds.
        handler.postDelayed(progressUpdater, 1000);
    }

    //update progress bar
    public final void updateProgressBar() {
        long progress = musicService.player.getCurrentPosition();
        float progressPercent = ((float) progress / musicService.getDuration()) * 100;
        songProgress.setProgress((int) progressPercent);
    }

    /**
     * Refreshes the labels and progress, starts the tick chain, and sets the button to show the
     * action a tap would take: the play icon when paused, the pause icon otherwise.
     */
    public final void updateMiniPlayer() {
        artistView.setText(musicService.getArtist());
        titleView.setText(musicService.getTitle());
        updateProgressBar();
        scheduleProgressUpdate();
        if (musicService.paused) {
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));
        }else {
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause));
        }
    }

    /**
     * Reserves space for the bar by giving the grid's container a 65dp bottom margin, then makes
     * the bar visible, looks its views up again on each call and attaches the click handlers.
     */
    public final void showMiniPlayer() {
        scrollView = findViewById(R.id.scrollView2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        // leave 65dp at the bottom for the mini player
        params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, getResources().getDisplayMetrics()));
        scrollView.setLayoutParams(params);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the bar outside the button opens the full now-playing
                // screen.
                openNowPlaying();
            }
        });
        titleView = findViewById(R.id.title);
        artistView = findViewById(R.id.artist);
        playPauseButton = findViewById(R.id.playpausefloating);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs 200 ms after the tap instead of straight away.
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                togglePlayback();
                            }
                        },
                        200);
            }
        });
        songProgress = findViewById(R.id.song_progress_normal);
    }

    /**
     * Acts only in the SONG_STARTED state; in any other state a tap changes nothing.
     */
    public void togglePlayback() {
        if(musicService==null) return;
        if (MusicService.playbackState == PlayerState.SONG_STARTED) {
            if (!(musicService.player.isPlaying())) {
                musicService.player.start();
                musicService.paused = false;
                // scheduleProgressUpdate ends its chain while paused, so resuming has to post a
                // new tick to start the progress updates again.
                Runnable progressUpdater = new Runnable() {
                    @Override
                    public void run() {
                        onProgressTick(GridListActivity.this);
                    }
                };
                handler.postDelayed(progressUpdater, 1000);
                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause));
            } else {
                musicService.player.pause();
                // Setting paused makes the next pending tick end the progress chain.
                musicService.paused = true;
                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));
            }
        }
    }

    public void openNowPlaying(){
        Intent nowPlayingIntent = new Intent(this, NowPlayingActivity.class);
        startActivity(nowPlayingIntent);
    }

    /**
     * The intent is built once and reused for bind, unbind and stop. The service is started only
     * when it is NOT_INITIALIZED, and it is bound with BIND_AUTO_CREATE unless already bound.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
        }
        //start music service
        if (MusicService.playbackState == PlayerState.NOT_INITIALIZED) {
            startService(serviceIntent);
        }
        if (!serviceBound) {
            serviceBound = bindService(serviceIntent, serviceConnection, AppCompatActivity.BIND_AUTO_CREATE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progressBar);

        items = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        progressBar.setVisibility(View.VISIBLE);

        // Only rows with enabled set to true are fetched, in ascending serialNo order, off the
        // main thread; the progress bar shown just above stays visible meanwhile.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("MainClass");
        query.whereEqualTo("enabled", true);
        query.orderByAscending("serialNo");
        query.findInBackground(new GridListResultCallback(this));

        // The ad SDKs are initialised before any banner is requested in this method.
        final OnInitializationCompleteListener initializationCompleteListener = new AdInitListener(this);

        MobileAds.initialize(this, initializationCompleteListener);

        AudienceNetworkAds.initialize(this);

        Appnext.init(this);

        // When the request location is in the EEA or unknown, the consent parameter is set to
        // "false" for Appnext.
        if(ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
            Appnext.setParam("consent", "false");
        }

        adContainer = findViewById(R.id.ad_view_container);


        AdRequest adRequest;
        // In the same EEA-or-unknown case, the AdMob request carries "npa" = "1", which asks for
        // non-personalised ads.
        if(ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }else{
            adRequest = new AdRequest.Builder()
                    .build();
        }


        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float adWidthPixels = outMetrics.widthPixels;

        // The adaptive size wants a width in dp, so pixels are divided by density, e.g. 1080 px at
        // density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / outMetrics.density);

        // Get adaptive ad size for the ad view.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


        // The banner is placed in its container and given its size before loadAd is called.
        adBannerView = new com.google.android.gms.ads.AdView(this);
        adBannerView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_main));
        adContainer.addView(adBannerView);
        adBannerView.setAdSize(adSize);
        adBannerView.loadAd(adRequest);
        adBannerView.setAdListener(new BannerAdListener(this));

    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the bar reflects playback started or stopped
        // elsewhere.
        syncPlayerBar();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try{
            // While a song is playing and not paused, the task goes to the background instead of
            // finishing, so onDestroy, which stops the service, does not run.
            if(musicService!=null && musicService.hasPlaylist() && musicService.player.isPlaying() && !musicService.paused){
                moveTaskToBack(true);
            }else{
                super.onBackPressed();
            }
        }
        catch (Exception e)
        {
            // Any exception while checking the player falls back to the default back behaviour.
            super.onBackPressed();
        }

    }

    /**
     * Entry point for both posted progress runnables; it just runs the next scheduling step on the
     * given activity.
     */
    public static void onProgressTick(GridListActivity activity) {
        activity.scheduleProgressUpdate();
    }

    /**
     * Passes a finished query result to populateGrid on the given activity.
     */
    public static void onItemsLoaded(GridListActivity activity, List<ParseObject> result) {
        activity.populateGrid(result);
    }

    /**
     * Reads title, listClass, url, isList and album from each row into a new Album. items is
     * appended to, not cleared, so a second call adds a second copy of every row. A new adapter is
     * then built over the whole list with the application context.
     */
    public final void populateGrid(List<ParseObject> result) {
        int increment = result.size();
        for (int i = 0; i < increment; i++){

            Album album = new Album(
                    result.get(i).getString("title"),
                    result.get(i).getString("listClass"),
                    result.get(i).getString("url"),
                    result.get(i).getBoolean("isList"),
                    result.get(i).getString("album")
            );
            items.add(album);
        }
        GridView gridView = findViewById(R.id.adlist);
        gridAdapter = new AlbumThumbnailAdapter(getApplicationContext(), R.layout.grid_list_item, items);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The clicked position maps one-to-one onto items, as the adapter is built over
                // that same list.
                openListItem(position);

            }

        });
    }


    /**
     * Adds nothing to the saved state beyond what the superclass stores.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Restores only what the superclass saved.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The search item opens SearchActivity; any other item is left to the superclass.
            case R.id.action_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (musicService != null) {
            // The callback is removed before unbinding, while musicService is still set.
            musicService.removeCallback(this);
        }
        // Unbinding and stopping the service happen only when a bind was recorded, after which
        // musicService is cleared.
        if(serviceBound){
            unbindService(serviceConnection);
            stopService(serviceIntent);
            musicService = null;
        }
        // Each ad view is destroyed only if it exists, and super.onDestroy runs last.
        if (adBannerView != null) {
            adBannerView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (secondBannerView != null) {
            secondBannerView.destroy();
        }
        if (facebookBannerAdView != null) {
            facebookBannerAdView.destroy();
        }
        super.onDestroy();
    }
}
