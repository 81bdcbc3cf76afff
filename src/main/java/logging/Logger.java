/*
 * Writes debug lines; with no arguments the text is logged unformatted, so a lone % in it can't
 * make formatting throw.
 */
package logging;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {

    private static final String TAG = "charades";

    public static void log(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
