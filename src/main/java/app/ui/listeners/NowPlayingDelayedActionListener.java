/*
 * On click, toggles playback after a 200 ms delay posted to the activity's progressHandler, but
 * only when the music service is bound and has a playlist.
 */
package app.ui.listeners;

import android.view.View;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingDelayedActionListener implements View.OnClickListener {
  public final NowPlayingActivity activity;

  public NowPlayingDelayedActionListener(NowPlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.progressHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // The service is read when the runnable runs, not at click time, so a service unbound
            // during the delay is skipped.
            if (activity.musicService != null
                && activity.musicService.hasPlaylist()) {
              activity.togglePlayback();
            }
          }
        },
        200L
    );
  }
}
