/*
 * Cycles the music service's play mode, then redraws the shuffle icon, which must come second so
 * it reflects the new mode.
 */
package app.ui.listeners;

import android.view.View;

import com.belritia.oldhindisongs.activities.NowPlayingActivity;

public class NowPlayingPlayModeListener implements View.OnClickListener{

  public final NowPlayingActivity activity;


  public NowPlayingPlayModeListener(NowPlayingActivity activity){
    this.activity = activity;

  }


  @Override
  public void onClick(View view){
    activity.musicService.togglePlayMode();
    activity.updateShuffleIcon();


  }
}
