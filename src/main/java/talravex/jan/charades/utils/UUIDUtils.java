/*
 * Returns the app-wide UUID from PreferencesUtil, which creates it on first use.
 */
package talravex.jan.charades.utils;

public class UUIDUtils {

    public static String getRandomDeviceUUID() {
        return PreferencesUtil.getGeneratedUUID();
    }
}
