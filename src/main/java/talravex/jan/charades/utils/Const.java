package talravex.jan.charades.utils;

import android.content.Context;

public class Const {

    /**
     * This app's page in the store app.
     */
    public static String rateUrlOriginal(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    /**
     * The same page on the web, for when no store app opens the first.
     */
    public static String rateUrlBackup(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
