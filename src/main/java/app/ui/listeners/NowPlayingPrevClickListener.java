/*
 * On click, steps to the previous track after a 200 ms delay on progressHandler and refreshes the
 * song info. If the service was paused, it clears that flag and posts one NowPlayingRefreshTask a
 * second later.
 */
package app.ui.listeners;

import android.view.View;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;
import com.belritia.oldhindisongs.services.MusicService;

public class NowPlayingPrevClickListener implements View.OnClickListener {
    public final NowPlayingActivity activity;

    public NowPlayingPrevClickListener(NowPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.progressHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The service is read when the runnable runs, so a null service or an
                        // empty playlist at that moment skips the action.
                        final MusicService service = activity.musicService;
                        if (service != null && service.hasPlaylist()) {
                            if (service != null) {
                                service.playPrevious();
                                // Runs after playPrevious so the title and art shown are those of
                                // the track just selected.
                                activity.updateSongInfo();
                                // paused is cleared at once, so only one progress refresh is
                                // scheduled, one second later.
                                if (service.paused) {
                                    service.paused = false;
                                    // NowPlayingRefreshTask runs the same tickProgress call as
                                    // NowPlayingUpdateTask.
                                    final NowPlayingRefreshTask refreshTask = new NowPlayingRefreshTask(activity);
                                    activity.progressHandler.postDelayed(
                                            refreshTask,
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
