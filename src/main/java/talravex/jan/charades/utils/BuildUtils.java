/*
 * Compares the running device's API level against a given level, inclusively.
 */
package talravex.jan.charades.utils;

import android.os.Build;

public class BuildUtils {

    public static boolean equalOrHigher(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
