package talravex.jan.charades.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Recordings are kept in the app's own movies folder on external storage.
 */
public class FileUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File getVideoDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    /**
     * A new file name in the video folder; the file itself is not created.
     */
    public static File generateVideoPath(Context context) {
        File directory = getVideoDirectory(context);
        directory.mkdirs();
        return new File(directory, "video_" + System.currentTimeMillis() + ".mp4");
    }

    public static void deleteVideoFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void clearVideoDirectory(Context context) {
        File[] files = getVideoDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
