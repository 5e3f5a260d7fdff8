/*
 * Shows a list of albums or sublists read from a Parse class and lets the user open each one. The
 * Parse class is named by the launching intent, or is "MainClass" when the intent has no extras,
 * and the query keeps enabled rows in serialNo order. Tapping a row opens either another instance
 * of this activity or SongsListActivity. The activity binds to MusicService in onStart, and
 * refreshMiniPlayer then decides whether to show a bottom mini player, whose progress bar a
 * handler tick updates once a second. onCreate also registers a "finish_activity" receiver and
 * loads an adaptive AdMob banner. Query results and ad events go to GridInnerResultCallback and
 * GridInnerAdLoader, which are both handed this activity.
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

import com.appnext.banners.BannerView;
import com.facebook.ads.AdView;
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

import app.model.Album;
import app.model.PlayerState;
import app.playback.PlaybackControl;
import app.ui.listeners.GridInnerAdLoader;
import app.ui.listeners.GridInnerResultCallback;
import app.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the PlaybackControl passed to musicService.setCallback while the mini player is shown,
 * and it is removed from the service again in onDestroy.
 */
public class GridListInnerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MediaPlayer.OnBufferingUpdateListener, PlaybackControl{

    public MusicService musicService;
    public Intent musicServiceIntent;
    public TextView artistText, titleText;
    public ProgressBar songProgress;
    public FloatingActionButton playPauseButton;
    public View bottomLayout;
    public FrameLayout scrollView;
    /**
     * hasExtras is true whenever the launching intent carried any extras at all. fromInner is true
     * only when the from_inner key is present, and it picks the second banner ad unit.
     */
    public boolean hasExtras = false, fromInner = false;
    /**
     * listClass names the Parse class queried in onCreate. albumArt is the fallback art handed to
     * child rows that have no subFolder of their own.
     */
    public String title = null, listClass = null, albumArt = null;
    public boolean destroyed = false;

    public boolean adViewShown = false;
    public boolean facebookBannerShown = false;
    public boolean appnextBannerShown = false;
    //connect to the service
    public ServiceConnection musicConnection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.PlayerBinder binder = (MusicService.PlayerBinder) service;
            //get service
            musicService = binder.getService();
            // Set here as well as from the bindService return value, so the flag stays true after
            // a successful connection.
            serviceBound = true;

            musicService.player.setOnBufferingUpdateListener(GridListInnerActivity.this);
            // On the first start, onResume runs before this asynchronous bind completes and finds
            // musicService null, so this second call is what shows the mini player once the
            // service is available.
            refreshMiniPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost, not on unbindService.
            // musicService keeps its old reference here.
            serviceBound = false;
        }
    };

    /**
     * Created with the no-argument constructor during construction on the main thread, so every
     * posted progress tick and toggle runs on the UI thread.
     */
    public final android.os.Handler uiHandler = new android.os.Handler();

    // shows the mini player when a song is active, otherwise hides it
    public final void refreshMiniPlayer() {
        // Any exception thrown while checking the service falls through to the hide path below.
        try {
            if (musicService != null && musicService.hasPlaylist()) {
                // A paused song still counts as active, because pausing leaves the state at
                // SONG_STARTED, so the mini player stays visible with a play icon.
                if (musicService.player.isPlaying() || MusicService.playbackState == PlayerState.SONG_STARTED || MusicService.playbackState == PlayerState.INITIALIZED) {
                    setupMiniPlayerViews();
                    musicService.setCallback(this);
                    updateMiniPlayerState();
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Hide path: the list's bottom margin goes back to 0 and the bar is set to GONE, undoing
        // setupMiniPlayerViews.
        scrollView = (FrameLayout) findViewById(R.id.scrollView2);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        lp.setMargins(0,0,0,0);
        scrollView.setLayoutParams(lp);

        bottomLayout = (View) findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every registered finishReceiver gets this broadcast, including this instance's own, so
        // each open GridListInnerActivity finishes.
        if (id == R.id.nav_home) {
            Intent i = new Intent("finish_activity");
            sendBroadcast(i);
        } else if (id == R.id.nav_favourites) {
            //go to favourites
            Intent i = new Intent(this, FavouritesActivity.class);
            startActivity(i);
        }
        else if (id == R.id.nav_now_playing) {
            Intent i = new Intent(this, NowPlayingActivity.class);
            startActivity(i);
        }
        else if (id == R.id.nav_share) {
            try {
                // The shared text is the store URL, a newline, then the shareAppMsg string.
                String url = "http://play.google.com/store/apps/details?id=" + getPackageName().toString();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = getResources().getString(R.string.shareAppMsg);
                sAux = url + "\n" + sAux;
                String shareSub = getResources().getString(R.string.shareAppSub);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
            catch (Exception e){}
        }
        else if (id == R.id.nav_send) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName().toString());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store in its own task and keeps it out of this task's history.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // A device with no app store to open the link leaves the screen as it is.
            try {
                startActivity(goToMarket);
            }
            catch (Exception e){}
        }

        // Runs for every item, including ids not matched above, and returning true marks the item
        // as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * index is a ListView position. It matches listItems because the adapter is built on that same
     * list in loadSongList.
     */
    public void openListItem(int index){

        Bundle bundle = new Bundle();
        bundle.putString("title", listItems.get(index).title);
        // The row's url field becomes the child's listClass, which is the Parse class the child
        // screen will query.
        bundle.putString("listClass", listItems.get(index).url);
        String aux = listItems.get(index).subFolder;
        // A null, empty or whitespace-only subFolder inherits this screen's albumArt, so art
        // carries down through nested levels. Interning both sides makes == act as string equality
        // here.
        if ((aux == null) || (aux.trim().intern() == "".intern())) {
            aux = albumArt;
        }
        bundle.putString("album_art", aux);

        Intent i = null;

        // if clicked item is a sublist, start a new GridListInnerActivity,
        // otherwise start SongsListActivity
        if (listItems.get(index).favourite) {
            bundle.putBoolean("from_inner", true);
            i = new Intent(this, GridListInnerActivity.class);
        }
        else {
            i = new Intent(this, SongsListActivity.class);
        }
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void play(){
        // The guard matters because the service can call back before binding completes or after
        // onDestroy has cleared the reference.
        if(musicService == null) return;
        artistText.setText(musicService.getArtist());
        titleText.setText(musicService.getTitle());
        // reset seek bar for the new song
        songProgress.setProgress(0);
        songProgress.setSecondaryProgress(0);
    }

    public void openNowPlaying(){
        startActivity(new Intent(this, NowPlayingActivity.class));
    }

    public ProgressBar progressBar;
    public List<Album> listItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_songs);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            hasExtras = true;
            title = extras.getString("title");
            listClass = extras.getString("listClass");
            albumArt = extras.getString("album_art");

            // check if we are called from an inner GridListInnerActivity
            if(extras.containsKey("from_inner"))
                fromInner = true;
        }

        //retrieve list view
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        listItems = new ArrayList<Album>();

        //create the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Without extras the toolbar keeps its default title.
        if (hasExtras)
            getSupportActionBar().setTitle(title);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //display progress bar
        progressBar.setVisibility(View.VISIBLE);

        ParseQuery<ParseObject> query = null;

        // Only listClass is used. A bundle that has extras but no listClass would pass null to
        // ParseQuery.
        if (hasExtras)
            query = new ParseQuery<ParseObject>(listClass);
        else
            query = new ParseQuery<ParseObject>("MainClass");
        query.whereEqualTo("enabled", true);
        query.orderByAscending("serialNo");
        // The results arrive later, off this call. loadSongList builds the rows from such a result
        // list.
        query.findInBackground(new GridInnerResultCallback(this));

        // receive finish activity intent
        IntentFilter filter = new IntentFilter("finish_activity");
        // Paired with unregisterReceiver in onDestroy, and the two must stay matched.
        registerReceiver(finishReceiver, filter);

        //setup the ads
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        AdRequest adRequest = null;
        // Location in the EEA or unknown adds npa=1, asking AdMob for non-personalized ads.
        if(ConsentInformation.getInstance(GridListInnerActivity.this).isRequestLocationInEeaOrUnknown()) {
            Bundle extras_ = new Bundle();
            extras_.putString("npa", "1");
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras_);
            adRequest = requestBuilder.build();
        } else
            adRequest = new AdRequest.Builder().build();


        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp. For example, 1080 px at density 2.625 gives an ad width of 411
        // dp.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Step 3 - Create an AdView and set the ad unit ID on it.
        adView = new com.google.android.gms.ads.AdView(this);
        if(fromInner) adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_inner_2));
        else adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_inner_1));
        // The view is added to the container before its size is set and the ad is loaded.
        adContainer.addView(adView);

        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new GridInnerAdLoader(GridListInnerActivity.this));
    }

    public com.google.android.gms.ads.AdView adView;
    /**
     * Neither these banners nor the Appnext ones below are created in this class. onDestroy
     * destroys whichever ones are non-null.
     */
    public AdView facebookBannerTop, facebookBannerBottom;
    public BannerView appnextBannerTop, appnextBannerBottom;
    public FrameLayout adContainer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // single broadcast receiver for the "finish_activity" action
    public BroadcastReceiver finishReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            // The filter only admits "finish_activity", and this check repeats it before
            // finishing.
            String action_name = intent.getAction();
            if (action_name.equals("finish_activity"))
                finish();
        }
    };

    @Override
    public void onResume() {
        // Re-checks the service on every return to the screen, because a song may have started or
        // stopped elsewhere.
        refreshMiniPlayer();
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // The intent is built once and reused. serviceBound, set on binding, prevents a second bind
        // across repeated starts.
        if(musicServiceIntent==null){
            musicServiceIntent = new Intent(this, MusicService.class);
        }
        if (!serviceBound) {
            // bindService returns true as soon as binding has begun, so the flag can be true
            // before onServiceConnected has run.
            serviceBound = bindService(musicServiceIntent, musicConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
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
    public void onDestroy() {
        destroyed = true;
        if (musicService != null) {
            // The callback is removed before unbinding so the service stops calling into a
            // destroyed activity.
            musicService.removeCallback(this);
        }
        if (serviceBound) {
            unbindService(musicConnection);
            // Clearing the reference also ends any pending progress tick, since
            // scheduleProgressTick returns when musicService is null.
            musicService = null;
        }

        unregisterReceiver(finishReceiver);

            //destroy the banner ads
            if(adView != null) adView.destroy();
            if(facebookBannerTop != null) facebookBannerTop.destroy();
            if(appnextBannerTop != null) appnextBannerTop.destroy();
            if(appnextBannerBottom != null) appnextBannerBottom.destroy();
            if(facebookBannerBottom != null) facebookBannerBottom.destroy();


        super.onDestroy();
    }

    public final void updateProgressBar(){
        // Needs a non-null musicService and the views from setupMiniPlayerViews.
        long curr = musicService.player.getCurrentPosition();
        // progress = current / duration, in percent
        songProgress.setProgress((int)(curr/(float)musicService.getDuration()*100));
    }

    /**
     * Callers must run setupMiniPlayerViews first, because this method dereferences the text
     * views, progress bar and button without checks.
     */
    public final void updateMiniPlayerState() {
        artistText.setText(musicService.getArtist());
        titleText.setText(musicService.getTitle());
        updateProgressBar();
        // Each call starts its own one-second tick chain.
        scheduleProgressTick();
        // The button shows play while paused and pause while playing, so it shows the action a tap
        // will perform.
        playPauseButton.setImageDrawable((musicService.paused)?
                ContextCompat.getDrawable(this, R.drawable.button_play):
                ContextCompat.getDrawable(this, R.drawable.button_pause));
    }

    public final void setupMiniPlayerViews() {
        scrollView = (FrameLayout) findViewById(R.id.scrollView2);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        // Leaves room under the list for the mini player bar. refreshMiniPlayer sets this margin
        // back to 0 when no song is active.
        lp.setMargins(0,0,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.0F, getResources().getDisplayMetrics()));
        scrollView.setLayoutParams(lp);

        bottomLayout = (View) findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNowPlaying();
            }
        });

        titleText = (TextView)findViewById(R.id.title);
        artistText = (TextView)findViewById(R.id.artist);
        playPauseButton = (FloatingActionButton) findViewById(R.id.playpausefloating);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs 200 ms after the tap rather than at once.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        togglePlayPause();
                    }
                }, 200);
            }
        });
        songProgress = (ProgressBar) findViewById(R.id.song_progress_normal);
    }

    public void togglePlayPause() {
        if (musicService == null) return;

        // A tap does nothing unless a song has reached SONG_STARTED. In INITIALIZED or other
        // states the mini player is visible but the button is inert.
        if (MusicService.playbackState == PlayerState.SONG_STARTED) {
            if (!musicService.player.isPlaying()) {
                musicService.player.start();
                // Clearing paused lets scheduleProgressTick run again. The pause branch sets it,
                // which ends the tick chain.
                musicService.paused = false;

                // restart the progress tick after resume
                Runnable r = new Runnable(){
                    public void run(){
                        scheduleProgressTick();
                    }
                };
                // The resumed chain starts one second later, in line with the normal tick
                // interval.
                uiHandler.postDelayed(r, 1000);
                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause));
            } else {
                musicService.player.pause();
                // With paused set, the next scheduleProgressTick returns at once, so the bar
                // freezes at its current value.
                musicService.paused = true;
                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));
            }
        }
    }

    /**
     * Also set in onStart and the connection callbacks. It stops onStart from binding twice and
     * decides whether onDestroy unbinds.
     */
    public boolean serviceBound = false;              // whether the music service is bound
    /**
     * Re-posts itself every 1000 ms. The chain ends when the service is gone, when the state is
     * SERVICE_STARTED, or when paused is true. The bar only moves while a song is actually
     * playing.
     */
    public final void scheduleProgressTick() {
        if (musicService == null) return;
        if (MusicService.playbackState == PlayerState.SERVICE_STARTED) return;
        if (musicService.paused) return;
        // In states other than SONG_STARTED, such as INITIALIZED, the chain keeps re-posting
        // without moving the bar.
        if (MusicService.playbackState == PlayerState.SONG_STARTED) {
            if (musicService.hasPlaylist() && musicService.player.isPlaying()) {
                updateProgressBar();
            }
        }
        Runnable r = new Runnable() { public void run() { scheduleProgressTick(); } };
        uiHandler.postDelayed(r, 1000);
    }

    /**
     * Appends rows to listItems without clearing it first, and the adapter uses that same list
     * object.
     */
    public final void loadSongList(List<ParseObject> objects) {
        // build the list items
        int n = objects.size();
        for (int i = 0; i < n; i++) {
            // Passes the Parse fields title, listClass, url, isList and album to the Album
            // constructor, in that order.
            listItems.add(new Album(objects.get(i).getString("title"),objects.get(i).getString("listClass"), objects.get(i).getString("url"), objects.get(i).getBoolean("isList"), objects.get(i).getString("album")));
        }

        //find the list view
        ListView songView = (ListView) findViewById(R.id.adlist);
        //instantiate and set adapter
        songAdapter = new AlbumAdapter(getApplicationContext(),R.layout.inner_list_item, listItems);
        songView.setAdapter(songAdapter);
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are not filtered, so the position maps straight to listItems.
                openListItem(position);
            }
        });
    }

    public AlbumAdapter songAdapter;

    // static entry points used by callbacks
    public static void runProgressTickFrom(GridListInnerActivity la) { la.scheduleProgressTick(); }
    /**
     * Lets code that holds only a GridListInnerActivity reference pass Parse results to
     * loadSongList.
     */
    public static void loadSongListFrom(GridListInnerActivity la, List<ParseObject> objects) { la.loadSongList(objects); }
}
