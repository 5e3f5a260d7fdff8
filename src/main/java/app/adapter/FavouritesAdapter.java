/*
 * Shows songs with a heart toggle backed by the liked-songs table. Each bind asks DatabaseHelper
 * whether the song's title is liked, then copies that answer into the Song's favourite flag and
 * the heart icon. It also installs a click listener that flips the state, writes it to the
 * database and shows a toast. A ViewHolder in each row's tag caches the child views and the
 * current liked state, and one Toast field is shared by every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Song;
import app.storage.DatabaseHelper;

import com.belritia.oldhindisongs.R;

import java.util.ArrayList;
import java.util.List;

public class FavouritesAdapter extends ArrayAdapter {
    public Context context;

    public ArrayList<Song> songs;
    public LayoutInflater inflater;
    public int layoutResId;
    /**
     * Holds the last toast shown by any row, so the next click can cancel it before showing its
     * own.
     */
    public Toast toast;

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Per-row cache kept in the row view's tag; favourite tracks the heart state that the click
     * listener toggles.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView artistView;
        public ImageView heartView;
        public boolean favourite = false;
    }

    public FavouritesAdapter(Context context, int textViewResourceId, List<Song> albums) {
        super(context, textViewResourceId, albums);

        this.songs = (ArrayList<Song>) albums;
        this.layoutResId = textViewResourceId;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new helper is created for each bind, so the liked lookup below opens and closes a
        // database connection for every row drawn.
        final DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.song_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.song_artist);
            holder.heartView = (ImageView) convertView.findViewById(R.id.heart);

            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Liked state is keyed by title alone, so two songs with the same title share one state.
        holder.favourite = databaseHelper.isSongLiked(songs.get(position).title);

        songs.get(position).favourite = holder.favourite;

        holder.titleView.setText(songs.get(position).title);
        holder.artistView.setText(songs.get(position).artist);

        if (holder.favourite) {
            holder.heartView.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.ic_heart_filled));
        } else {
            holder.heartView.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.ic_heart_unfilled));
        }

        final ViewHolder finalHolder = holder;
        // Each bind replaces the row's previous listener, so a recycled row's heart always acts on
        // the position bound last.
        holder.heartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                if (!finalHolder.favourite) {
                    finalHolder.heartView.setImageDrawable(v.getContext().getResources().getDrawable
                            (R.mipmap.ic_heart_filled));
                    finalHolder.favourite = true;
                    // The artist is passed as the subFolder argument, and getLikedSongs reads that
                    // column back as the artist. Title is the table's primary key, so adding a
                    // title that is already liked fails inside the helper and is only printed.
                    databaseHelper.addLikedSong(songs.get(position).title, songs.get(position)
                            .artist, songs.get(position).url, songs.get(position).imageUrl);
                    message = "Added to Favourites";
                } else {
                    finalHolder.heartView.setImageDrawable(v.getContext().getResources().getDrawable
                            (R.mipmap.ic_heart_unfilled));
                    finalHolder.favourite = false;
                    databaseHelper.removeLikedSong(songs.get(position).title);
                    message = "Removed from Favourites";
                }

                songs.get(position).favourite = finalHolder.favourite;

                // Cancelling the earlier toast stops messages from queueing when the heart is
                // tapped quickly.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        return convertView;
    }

}
