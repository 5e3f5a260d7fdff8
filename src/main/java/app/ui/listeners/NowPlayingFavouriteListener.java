/*
 * On click, toggles the favourite state of the current song. It flips the heart icon and the
 * service's favourite flag. It then removes the song by title from the liked songs, or adds its
 * title, artist, source URL and album art through DatabaseHelper, and finally shows a short toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import app.storage.DatabaseHelper;
import com.belritia.oldhindisongs.R;
import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingFavouriteListener implements View.OnClickListener {
  public final NowPlayingActivity activity;

  public NowPlayingFavouriteListener(NowPlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    DatabaseHelper databaseHelper = new DatabaseHelper(activity.getApplicationContext());
    String toastMessage;
    // The service's flag decides the branch, not the icon, so the icon is redrawn to match the new
    // state.
    if (activity.musicService.isFavorite()) {
      activity.heartButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_heart_unfilled));
      activity.musicService.setFavorite(false);
      // Removal is keyed on the title alone, while adding stores four fields.
      databaseHelper.removeLikedSong(activity.musicService.getTitle());
      toastMessage = "Removed from Favourites";
    } else {
      activity.heartButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_heart_filled));
      activity.musicService.setFavorite(true);
      databaseHelper.addLikedSong(activity.musicService.getTitle(),
              activity.musicService.getArtist(),
              activity.musicService.getSourceUrl(),
              activity.musicService.getAlbumArt());
      toastMessage = "Added to Favourites";
    }
    // Cancelling the previous toast makes quick repeated taps replace the message instead of
    // queueing several toasts.
    if (activity.toast != null) {
      activity.toast.cancel();
    }
    activity.toast = Toast.makeText(activity.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
    activity.toast.show();
  }
}
