/*
 * Returns the default display's size in pixels as an array {width, height}. When
 * BuildUtils.equalOrHigher holds for HONEYCOMB_MR2 it reads Display.getWidth and getHeight;
 * otherwise it fills DisplayMetrics and reads widthPixels and heightPixels.
 */
package talravex.jan.charades.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class ScreenUtils {
    public static int[] getScreenCoords(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int[] screenCoords = new int[2];

        if (BuildUtils.equalOrHigher(Build.VERSION_CODES.HONEYCOMB_MR2)) {
            screenCoords[0] = display.getWidth();
            screenCoords[1] = display.getHeight();
        } else {
            // Get your screen data
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenCoords[0] = metrics.widthPixels;
            screenCoords[1] = metrics.heightPixels;
        }
        return screenCoords;
    }
}
