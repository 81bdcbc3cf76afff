package talravex.jan.charades.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * "animals" gives "Animals"; null and "" come back as they are.
     */
    public static String firstLetterUpper(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
