/*
 * Receives the result of a Parse query for the grid inner screen. On success it passes the list to
 * GridListInnerActivity.loadSongListFrom, and on failure it shows a long "Error Occurred" toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.belritia.oldhindisongs.activities.GridListInnerActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public class GridInnerResultCallback implements FindCallback<ParseObject> {
    public final GridListInnerActivity activity;

    public GridInnerResultCallback(GridListInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> posts, ParseException e) {
        if (e == null) {
            GridListInnerActivity.loadSongListFrom(activity, posts);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
        }
        // Runs after either branch, so the progress bar is hidden whether the query succeeded or
        // failed.
        activity.progressBar.setVisibility(View.GONE);
    }
}
