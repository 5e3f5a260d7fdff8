/*
 * Binds a list of Album objects to list rows and shows only each album's title in the row's
 * album_name text view. Rows are inflated from the layout id passed to the constructor and reused
 * when the list recycles them.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.Album;

import com.belritia.oldhindisongs.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends ArrayAdapter {
    public ArrayList<Album> albums;
    public LayoutInflater inflater;
    public int layoutResId;

    public AlbumAdapter(Context context, int textViewResourceId, List<Album> albums) {
        super(context, textViewResourceId, albums);

        // The list passed in must actually be an ArrayList, or this cast throws
        // ClassCastException.
        this.albums = (ArrayList<Album>) albums;
        this.layoutResId = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
        }

        ((TextView) convertView.findViewById(R.id.album_name)).setText(albums.get(position).title);

        return convertView;
    }

}
