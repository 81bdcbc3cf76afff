package talravex.jan.charades.utils;

import android.view.View;

/**
 * Shows views one after another: each fades in and slides up, a little later than the one before.
 */
public class CustomAnimator {
    private static final long DELAY = 60;
    private static final long DURATION = 250;
    private final View[] views;

    public CustomAnimator(View... views) {
        this.views = views;
    }

    public void animate() {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setAlpha(0f);
            view.setTranslationY(view.getHeight() / 2f);
            view.animate().alpha(1f).translationY(0).setStartDelay(i * DELAY).setDuration(DURATION).start();
        }
    }
}
