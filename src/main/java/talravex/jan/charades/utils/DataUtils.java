package talravex.jan.charades.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.GameModel;

public class DataUtils {

    /**
     * Shared by every caller in the process; null means no category list has been stored yet, and
     * that is the only state hasDownloadedCategories tests.
     */
    public static Category[] downloadedCategories;

    /**
     * Returns null for a null or empty word, for a word with no parenthesised part, and for any
     * exception, so callers must handle null.
     */
    public static String extractHelp(String word) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(word)) {
                // Matches "(...)" followed by text containing no '(' up to the end, so only the
                // last bracket group can match. group() returns the whole match, brackets and
                // trailing text included: "cat (pet) x" gives "(pet) x", and "a (b) c (d)" gives
                // "(d)".
                Pattern pattern = Pattern.compile("\\(([^)]*)\\)[^(]*$");
                Matcher matcher = pattern.matcher(word);
                if (matcher.find()) {
                    result = matcher.group();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCanEarnCount(Context context, int count) {
        String result;
        // With 1, the "_1" form is used. A count of 3 takes the "_2_4" branch. Counts of 0, 5 and
        // 21 all fall to the "_5" form, because only the numbers 1 to 4 are singled out.
        if (count == 1) {
            result = String.format(Locale.getDefault(), context.getString(R.string.own_item_canearn_price_1), count);
        } else if (count != 0 && count < 5) {
            result = String.format(Locale.getDefault(), context.getString(R.string.own_item_canearn_price_2_4), count);
        } else {
            result = String.format(Locale.getDefault(), context.getString(R.string.own_item_canearn_price_5), count);
        }
        return result;
    }

    /**
     * Adds 10 when the type is known and 5 when there is an author, plus 5 for each game past the
     * last multiple of five. For example, a known type with an author and gamesCount 7 gives 10 +
     * 5 + (7 % 5) * 5 = 25, while gamesCount 5 gives 15.
     */
    public static int getEarnedCoinsForCategory(CategoryType categoryType, boolean hasAuthor, int gamesCount) {
        int result = 0;
        if (categoryType != CategoryType.Unknown) {
            result += 10;
        }
        if (hasAuthor) {
            result += 5;
        }
        // For non-negative gamesCount this term cycles through 0, 5, 10, 15, 20 and then resets to
        // 0.
        result += ((gamesCount % 5) * 5);
        return result;
    }

    /**
     * Unpacks the category and delegates to the overload above, so category must not be null.
     */
    public static int getEarnedCoinsForCategory(Category category, int gamesCount) {
        return getEarnedCoinsForCategory(category.getCategoryTypeAsEnum(), category.hasAuthor(), gamesCount);
    }

    /**
     * Same three-way resource choice as getCanEarnCount, using the "earned" resources.
     */
    public static String getEarnedCount(Context context, int count) {
        String result;
        if (count == 1) {
            result = String.format(Locale.getDefault(), context.getString(R.string.own_item_earned_price_1), count);
        } else if (count != 0 && count < 5) {
            result = String.format(Locale.getDefault(), context.getString(R.string.own_item_earned_price_2_4), count);
        } else {
            result = String.format(Locale.getDefault(), context.getString(R.string.own_item_earned_price_5), count);
        }
        return result;
    }

    /**
     * Joins guessed values in list order with "|" between them; an empty list gives "". When built
     * from the same list, it pairs position for position with getWordsAsString.
     */
    public static String getGuessAsString(ArrayList<GameModel> gameModels) {
        StringBuilder result = new StringBuilder();
        for (GameModel gameModel : gameModels) {
            if (result.length() != 0) {
                result.append("|");
            }
            result.append(gameModel.getGuessedValue());
        }
        return result.toString();
    }

    public static String getSuccessSpentTime(Context context, long durationMs) {
        // Converts milliseconds to whole seconds rounded down and then raises the result to at
        // least 1: 999 ms gives 0 and then 1 (singular form), and 4500 ms gives 4 ("_2_4" form).
        int duration = (int) Math.floor((double)durationMs / 1000);
        if (duration < 1) {
            duration = 1;
        }
        String result;
        if (duration == 1) {
            result = String.format(Locale.getDefault(), context.getString(R.string.game_result_correct_time_1), duration);
        } else if (duration != 0 && duration < 5) {
            result = String.format(Locale.getDefault(), context.getString(R.string.game_result_correct_time_2_4), duration);
        } else {
            result = String.format(Locale.getDefault(), context.getString(R.string.game_result_correct_time_5), duration);
        }
        return result;
    }

    /**
     * Same "|" joining as getGuessAsString, but over each model's word.
     */
    public static String getWordsAsString(ArrayList<GameModel> gameModels) {
        StringBuilder result = new StringBuilder();
        for (GameModel gameModel : gameModels) {
            if (result.length() != 0) {
                result.append("|");
            }
            result.append(gameModel.getWord());
        }
        return result.toString();
    }

    /**
     * Unlike its siblings, this is an instance method, so it needs a DataUtils object; it uses the
     * same count rule with the "letsplay" word resources.
     */
    private String getWordsCount(Context context, int count) {
        String result;
        if (count == 1) {
            result = String.format(Locale.getDefault(), context.getString(R.string.letsplay_words_1), count);
        } else if (count != 0 && count < 5) {
            result = String.format(Locale.getDefault(), context.getString(R.string.letsplay_words_2_4), count);
        } else {
            result = String.format(Locale.getDefault(), context.getString(R.string.letsplay_words_5), count);
        }
        return result;
    }

    /**
     * Same second conversion and clamping as getSuccessSpentTime, with the "wrong" resources.
     */
    public static String getWrongSpentTime(Context context, long durationMs) {
        int duration = (int) Math.floor((double)durationMs / 1000);
        if (duration < 1) {
            duration = 1;
        }
        String result;
        if (duration == 1) {
            result = String.format(Locale.getDefault(), context.getString(R.string.game_result_wrong_time_1), duration);
        } else if (duration != 0 && duration < 5) {
            result = String.format(Locale.getDefault(), context.getString(R.string.game_result_wrong_time_2_4), duration);
        } else {
            result = String.format(Locale.getDefault(), context.getString(R.string.game_result_wrong_time_5), duration);
        }
        return result;
    }

    public static boolean hasDownloadedCategories() {
        return downloadedCategories != null;
    }

}
