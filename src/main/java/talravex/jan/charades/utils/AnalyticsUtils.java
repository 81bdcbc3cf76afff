/*
 * Turns each app event or setting change into a debug log line of the form "analytics event:
 * value" through the private log helper. The Context parameters are not read, so the caller's
 * context plays no part in the output. Event methods fix both name and value, for example
 * logPlayOwn writes "analytics play: own", while the set methods pass the caller's value through.
 */
package talravex.jan.charades.utils;

import android.content.Context;

import logging.Logger;

/**
 * The app's events and settings. No analytics service is here: each one goes to the log.
 */
public class AnalyticsUtils {

    /**
     * The event and value go in as format arguments, never as the format, so a % inside a value is
     * printed as is; a null value prints as "null".
     */
    private static void log(String event, String value) {
        Logger.log("analytics %s: %s", event, value);
    }

    public static void logBuyCoins(Context context, String item) { log("buy_coins", item); }

    public static void logPlayDefault(Context context) { log("play", "default"); }

    public static void logPlayFromOthers(Context context) { log("play", "from_others"); }

    public static void logPlayOwn(Context context) { log("play", "own"); }

    public static void logShareFacebook(Context context) { log("share", "facebook"); }

    public static void logShareTwitter(Context context) { log("share", "twitter"); }

    public static void logUnlockCategoryFromOthersViaAds(Context context) { log("unlock_via_ads", "from_others"); }

    public static void logUnlockLocalCategoryViaAds(Context context) { log("unlock_via_ads", "local"); }

    public static void logWatchAd(Context context) { log("watch_ad", ""); }

    public static void setBonusTime(Context context, String value) { log("bonus_time", value); }

    public static void setControls(Context context, String value) { log("controls", value); }

    public static void setGraphics(Context context, String value) { log("graphics", value); }

    public static void setLanguage(Context context, String value) { log("language", value); }

    public static void setRecording(Context context, String value) { log("recording", value); }

    public static void setRoundTime(Context context, String value) { log("round_time", value); }

    public static void setSound(Context context, String value) { log("sound", value); }

    public static void setVibration(Context context, String value) { log("vibration", value); }
}
