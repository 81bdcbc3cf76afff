/*
 * Connects the delete-confirmation dialog to its VideoPlayerActivity: a yes answer runs
 * deleteRecording there, and a no answer does nothing.
 */
package talravex.jan.charades.activities;

import talravex.jan.charades.interfaces.DialogListener;

public final class VideoPlayerDeleteListener implements DialogListener {

    //#region - Members -
    public final VideoPlayerActivity activity;
    //#endregion

    public VideoPlayerDeleteListener(VideoPlayerActivity videoPlayerActivity) {
        activity = videoPlayerActivity;
    }

    @Override
    public void onNo() {
    }

    @Override
    public final void onYes() {
        activity.deleteRecording();
    }
}
