/*
 * Playback states of a video: playing, paused or stopped.
 */
package talravex.jan.charades.enums;

public enum VideoStatus {
    Playing,
    Paused,
    Stopped
}
