package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.belritia.oldhindisongs.activities.SongsListActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Parse query callback for the song list screen. It loads the songs on success and shows a toast
 * on failure. The loading bar is hidden either way.
 */
public class SongsFindCallback implements FindCallback<ParseObject> {
    public final SongsListActivity activity;

    public SongsFindCallback(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> posts, ParseException e) {
        // When e is non-null the result list is never used.
        if (e == null) {
            SongsListActivity.loadSongsFor(activity, posts);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
        }
        activity.loadingBar.setVisibility(View.GONE);
    }
}
