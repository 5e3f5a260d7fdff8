/*
 * While the service has a playlist and its player is playing, seeks the player to the position
 * marked by the touched SeekBar. The bar's progress is read as a percentage of the track's
 * duration.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;
import com.belritia.oldhindisongs.services.MusicService;

public class NowPlayingSeekBarTouchListener implements View.OnTouchListener {
  public final NowPlayingActivity activity;

  public NowPlayingSeekBarTouchListener(NowPlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View seekBar, MotionEvent event) {
    final MusicService service = activity.musicService;
    if (service != null && service.hasPlaylist()) {
      // Seeking happens only during playback, so touching the bar while paused only moves the bar.
      if (activity.musicService.player.isPlaying()) {
        SeekBar sb = (SeekBar) seekBar;
        // For a 200000 ms duration, duration / 100 gives 2000, so progress 30 seeks to 60000 ms.
        service.player.seekTo(sb.getProgress() * (service.getDuration() / 100));
      }
    }
    // Returning false leaves the event to the SeekBar, so its own handling of the thumb still
    // runs.
    return false;
  }
}
