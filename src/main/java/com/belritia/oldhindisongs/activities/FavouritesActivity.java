/*
 * Shows the songs stored in the likes database as a list and binds to MusicService so that a
 * tapped row can be played. onStart binds and lets Android create the service if needed. The
 * connection callback stores the service and the bound flag, and onDestroy unbinds. A tap hands
 * the whole liked list and the row's position to the service, resets its player, and opens
 * NowPlayingActivity with the from_app extra.
 */
package com.belritia.oldhindisongs.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.services.MusicService;

import app.adapter.FavouritesAdapter;
import app.model.Song;
import app.storage.DatabaseHelper;

import java.util.ArrayList;

/**
 * Lists the liked songs from the LikedSongs table; a tap plays that song on the now-playing screen.
 */
public class FavouritesActivity extends AppCompatActivity {

    public MusicService musicService;
    public Intent serviceIntent;
    /**
     * Set from bindService's result in onStart and by the connection callbacks. onStart skips
     * binding while it is true, and onDestroy unbinds only when it is true.
     */
    public boolean serviceBound = false;
    public ArrayList<Song> songs;

    public ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast means the service's onBind must return a MusicService.PlayerBinder.
            musicService = ((MusicService.PlayerBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; musicService keeps its old reference until onDestroy.
            serviceBound = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list is read once, in onCreate, so likes changed elsewhere appear only when this
        // screen is created again.
        songs = new DatabaseHelper(this).getLikedSongs();
        ListView songsView = (ListView) findViewById(R.id.adlist);
        // The adapter shows the same list that playSong hands to the service, so a row's position
        // is also its playlist index.
        songsView.setAdapter(new FavouritesAdapter(getApplicationContext(), R.layout.list_item, songs));
        songsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View row, int pos, long id) {
                playSong(pos);
            }
        });
    }

    /**
     * Plays as SongsListActivity.playSong does when it opens the now-playing screen directly.
     */
    public void playSong(int pos) {
        // The playlist and index are set before resetPlayer, so the reset acts on the tapped song.
        // For example, tapping the third row plays index 2 of the liked list. musicService is set
        // only once the binding has connected.
        musicService.setPlaylist(songs);
        musicService.setCurrentIndex(pos);
        musicService.resetPlayer();
        Intent nowPlaying = new Intent(this, NowPlayingActivity.class);
        nowPlaying.putExtra("from_app", "yes");
        startActivity(nowPlaying);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intent is built once and reused on every later onStart.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
        }
        if (!serviceBound) {
            // bindService returns false when the binding cannot be made; the flag then stays
            // false, so the next onStart tries again.
            serviceBound = bindService(serviceIntent, musicConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The service is unbound before super.onDestroy, and only if onStart's bind succeeded.
        if (serviceBound) {
            unbindService(musicConnection);
            musicService = null;
        }
        super.onDestroy();
    }
}
