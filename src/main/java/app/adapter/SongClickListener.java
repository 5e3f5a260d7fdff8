/*
 * Plays one tapped search result. On click it builds a one-song playlist from the adapter's
 * current list and starts it at index 0 on the activity's music service. It then opens
 * NowPlayingActivity with the from_app extra set to yes.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.model.Song;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;

import java.util.ArrayList;

public class SongClickListener implements View.OnClickListener {
    public final SearchResultsAdapter adapter;
    public final int position;

    public SongClickListener(SearchResultsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), NowPlayingActivity.class);
        intent.putExtra("from_app", "yes");

        ArrayList<Song> playlist = new ArrayList<Song>();
        // The list is read at click time, so after setSongs the same position may name a different
        // song.
        playlist.add(adapter.songs.get(position));
        adapter.activity.musicService.setPlaylist(playlist);
        adapter.activity.musicService.setCurrentIndex(0);
        adapter.activity.musicService.play();

        view.getContext().startActivity(intent);
    }
}
