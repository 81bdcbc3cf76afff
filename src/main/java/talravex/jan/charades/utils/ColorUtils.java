package talravex.jan.charades.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The same colour with its brightness cut by a fifth; alpha is kept.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
