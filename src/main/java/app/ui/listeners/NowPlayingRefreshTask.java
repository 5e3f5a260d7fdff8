/*
 * Runnable that performs one now-playing progress tick through NowPlayingActivity.tickProgress.
 * NowPlayingPrevClickListener posts it after clearing the paused flag.
 */
package app.ui.listeners;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingRefreshTask implements Runnable {
    public final NowPlayingActivity activity;

    public NowPlayingRefreshTask(NowPlayingActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        NowPlayingActivity.tickProgress(activity);
    }
}
