/*
 * Feeds search results to a RecyclerView. Each song is bound into a list_item row that shows its
 * title and artist, with the heart icon hidden. Tapping the row hands its position to a
 * SongClickListener, which reads the song from this adapter's songs field and starts playback
 * through the owning SearchActivity.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Song;

import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter {
    public ArrayList<Song> songs;
    public SearchActivity activity;

    /**
     * Caches the row's title, artist, container and heart views once per inflated row.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView artist;
        public RelativeLayout container;
        public ImageView heartIcon;

        public SongViewHolder(View view) {
            super(view);
            view.getContext();
            title = (TextView) view.findViewById(R.id.song_title);
            artist = (TextView) view.findViewById(R.id.song_artist);
            container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            heartIcon = (ImageView) view.findViewById(R.id.heart);
        }
    }


    public SearchResultsAdapter(SearchActivity searchActivity, List<Song> songs) {
        this.songs = (ArrayList<Song>) songs;
        this.activity = searchActivity;
        // The stable ids are the positions themselves, because getItemId returns the position.
        setHasStableIds(true);
    }

    /**
     * Only swaps the list reference; the RecyclerView redraws only after the caller notifies this
     * adapter of the change.
     */
    public void setSongs(List<Song> songs) {
        this.songs = (ArrayList<Song>) songs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        // With no list set, the holder keeps whatever text and listener it had before.
        if (songs != null) {
            songViewHolder.artist.setText(songs.get(position).artist);
            songViewHolder.title.setText(songs.get(position).title);
            songViewHolder.heartIcon.setVisibility(View.GONE);

            songViewHolder.container.setOnClickListener(new SongClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Each position reports its own view type, so a holder is only ever reused for the same
     * position's type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
