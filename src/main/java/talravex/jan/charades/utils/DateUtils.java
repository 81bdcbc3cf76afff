/*
 * Converts server timestamps into display strings, and produces new timestamps in the server's
 * format. Incoming strings are parsed as UTC with the millisecond pattern first, then with the
 * space-separated pattern if that fails. The result is formatted by one of the display formatters,
 * which use the device's default zone. Every display method returns null for empty input or for a
 * string it cannot parse.
 */
package talravex.jan.charades.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Literal 'T', milliseconds, and no zone suffix; the static block sets its zone.
     */
    public static final SimpleDateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    /**
     * Same pattern and zone as ISO8601.
     */
    public static final SimpleDateFormat ISO8601UTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    /**
     * Fallback form with a space instead of 'T' and no milliseconds.
     */
    public static final SimpleDateFormat ISO8601DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Display formatters keep the default zone, so a parsed UTC instant is shown in device-local
     * time.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm", Locale.US);

    public static final SimpleDateFormat DATE_SHORT_FULL_FORMATTER = new SimpleDateFormat("dd.MM", Locale.US);
    public static final SimpleDateFormat DATE_AND_TIME_FORMATTER = new SimpleDateFormat("HH:mm, dd.MM.yyyy", Locale.US);
    private static final String TAG = DateUtils.class.getSimpleName();

    static {
        // Server timestamps carry no zone suffix and are read as UTC. The display formatters use
        // the device's default zone, so shown values are local time.
        ISO8601.setTimeZone(TimeZone.getTimeZone("UTC"));
        ISO8601UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        ISO8601DATE.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * A space-separated string fails the first parse on the missing 'T' and succeeds with
     * ISO8601DATE. If both parses fail, the first failure's message is logged and null is
     * returned.
     */
    public static String displayDate(String serverDate) {
        if (TextUtils.isEmpty(serverDate)) {
            return null;
        }
        try {
            Date date = ISO8601.parse(serverDate);
            return DATE_FORMATTER.format(date);
        } catch (Throwable tr) {
            try {
                Date date = ISO8601DATE.parse(serverDate);
                return DATE_FORMATTER.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, tr.getMessage());
                return null;
            }
        }
    }

    /**
     * Unlike the other display methods, this tries only the millisecond pattern, so
     * space-separated server strings yield null here.
     */
    public static String displayDateAndTime(String serverDate) {
        if (TextUtils.isEmpty(serverDate)) {
            return null;
        }
        String result = null;
        try {
            Date date = DateUtils.ISO8601.parse(serverDate);
            result = DateUtils.DATE_AND_TIME_FORMATTER.format(date);
        } catch (Throwable tr) {
            Log.e(TAG, tr.getMessage());
        }
        return result;
    }

    /**
     * Same two-pattern fallback as displayDate, but keeps only day and month.
     */
    public static String displayShortDate(String serverDate) {
        if (TextUtils.isEmpty(serverDate)) {
            return null;
        }
        String result = null;
        try {
            Date date = DateUtils.ISO8601.parse(serverDate);
            result = DateUtils.DATE_SHORT_FULL_FORMATTER.format(date);
        } catch (Throwable tr) {
            try {
                Date date = DateUtils.ISO8601DATE.parse(serverDate);
                result = DateUtils.DATE_SHORT_FULL_FORMATTER.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, tr.getMessage());
            }
        }
        return result;
    }

    /**
     * Same two-pattern fallback; returns local hours and minutes.
     */
    public static String displayTime(String serverDate) {
        if (TextUtils.isEmpty(serverDate)) {
            return null;
        }
        try {
            Date date = ISO8601.parse(serverDate);
            return TIME_FORMATTER.format(date);
        } catch (Throwable tr) {
            try {
                Date date = ISO8601DATE.parse(serverDate);
                return TIME_FORMATTER.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, tr.getMessage());
                return null;
            }
        }
    }

    /**
     * Formats the current instant in UTC without a zone suffix, so displayDate and the other
     * display methods parse it back through the first pattern.
     */
    public static String generateCreated() {
        Date date = new Date();
        return ISO8601.format(date);
    }
}
