package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.belritia.oldhindisongs.activities.GridListActivity;
import com.parse.FindCallback;

import java.util.List;

/**
 * Parse query callback for the grid screen. It fills the list on success and shows a toast on
 * failure. The progress bar is hidden either way.
 */
public class GridListResultCallback implements FindCallback {
    public final GridListActivity activity;

    public GridListResultCallback(GridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object o, Throwable e) {
        // The result is cast before the error check. When e is non-null the cast list is never
        // used.
        List posts = (List) o;
        if (e == null) {
            GridListActivity.populateItems(activity, posts);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
