/*
 * Receives the result of a Parse query for the grid list screen. On success it passes the list to
 * GridListActivity.onItemsLoaded, and on failure it shows a long error toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.belritia.oldhindisongs.activities.GridListActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public class GridListResultCallback implements FindCallback<ParseObject> {
    public final GridListActivity activity;

    public GridListResultCallback(GridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> posts, ParseException e) {
        // When e is non-null the result list is never used.
        if (e == null) {
            GridListActivity.onItemsLoaded(activity, posts);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
        }
        // Placed after both branches, so the spinner is hidden on success and on failure alike.
        activity.progressBar.setVisibility(View.GONE);
    }
}
