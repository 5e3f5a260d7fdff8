/*
 * On click, skips to the next track after a 200 ms delay on progressHandler and refreshes the song
 * info. If the service was paused, it clears that flag and schedules one NowPlayingUpdateTask a
 * second later to restart progress ticking.
 */
package app.ui.listeners;

import android.view.View;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;
import com.belritia.oldhindisongs.services.MusicService;

public class NowPlayingNextClickListener implements View.OnClickListener {
  public final NowPlayingActivity activity;

  public NowPlayingNextClickListener(NowPlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.progressHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // The service is read inside the runnable, so a service unbound during the delay is
            // seen and skipped.
            final MusicService service = activity.musicService;
            if (service != null && service.hasPlaylist()) {
              if (service != null) {
                service.playNext();
                // Called after playNext so the screen shows the new track rather than the old one.
                activity.updateSongInfo();
                // paused is consumed here: it is reset, and a single progress tick is scheduled
                // one second later.
                if (service.paused) {
                  service.paused = false;
                  final NowPlayingUpdateTask updateTask = new NowPlayingUpdateTask(activity);
                  activity.progressHandler.postDelayed(
                      updateTask,
                      1000
                  );
                }
              }
            }
          }
        },
        200L
    );
  }
}
