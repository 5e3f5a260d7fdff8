/*
 * Three playback modes: play, play one and shuffle; no behaviour is attached here.
 */
package app.model;

public enum PlayMode {
    PLAY,
    PLAY_ONE,
    SHUFFLE,
}
