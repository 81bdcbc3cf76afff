/*
 * Writes each throwable with its stack trace to the error log; a null message logs as "null".
 */
package logging;

import android.util.Log;

/**
 * The app's error log.
 */
public class ErrorLogger {

    private static final String TAG = "charades";

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
