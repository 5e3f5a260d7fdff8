package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.belritia.oldhindisongs.activities.GridListInnerActivity;
import com.parse.FindCallback;

import java.util.List;

/**
 * Parse query callback for the inner grid screen. It loads the song list on success and shows a
 * toast on error. The progress bar is hidden either way.
 */
public class GridInnerResultCallback implements FindCallback {
    public final GridListInnerActivity activity;

    public GridInnerResultCallback(GridListInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, Throwable e) {
        List posts = (List) o;
        if (e == null) {
            GridListInnerActivity.loadSongListFrom(activity, posts);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
