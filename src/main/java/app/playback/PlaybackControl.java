/*
 * Single-method contract for anything that can start playback.
 */
package app.playback;

public interface PlaybackControl {
    void play();
}
