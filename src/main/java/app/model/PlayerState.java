/*
 * Player lifecycle states in declared order; the enum itself enforces no transitions.
 */
package app.model;

public enum PlayerState {
    NOT_INITIALIZED,
    SERVICE_STARTED,
    INITIALIZED,
    SONG_STARTED
}
