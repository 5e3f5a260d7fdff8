/*
 * Binds albums to cells that show a thumbnail and a title. Each cell is inflated from the supplied
 * layout. Its image is fetched asynchronously through the shared image loader singleton, and its
 * title is set directly on the text view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Album;
import app.storage.ImageLoadProgressListener;

import com.belritia.oldhindisongs.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumThumbnailAdapter extends ArrayAdapter {
    public ArrayList<Album> albums;
    public LayoutInflater inflater;
    public int layoutResId;

    public AlbumThumbnailAdapter(Context context, int textViewResourceId, List<Album> albums) {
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

        ImageView albumImage = (ImageView) convertView.findViewById(R.id.imageView);
        TextView albumName = (TextView) convertView.findViewById(R.id.textView);

        Album album = albums.get(position);

        // The image loads asynchronously into albumImage. The progress listener gets no progress
        // bar, so none of its callbacks change anything. The string concatenation always hands the
        // loader a non-null String, even when imageUrl is null.
        ImageLoader.getInstance().displayImage("" + album.imageUrl, albumImage,
                new ImageLoadProgressListener(null));

        albumName.setText(album.title);

        return convertView;
    }

}
