/*
 * Stores the game's options and per-language progress counters in one SecurePreferences store that
 * all instances share through a static field, so a Settings must be constructed (or getPrefs
 * called) before any other method runs. Counters for coins, guesses, correct and wrong words,
 * accepted categories and the last-check time use keys built as base key + "_" + the current
 * LANGUAGE value, so setLanguage changes which counters the getters and setters touch. Enum
 * options are stored as the int from getLength and turned back into values by that enum's getType
 * or getTime. Each write opens its own editor and calls apply, except resetData, which batches its
 * writes.
 */
package talravex.jan.charades.utils;

import android.content.Context;
import android.text.TextUtils;

import com.securepreferences.SecurePreferences;

import java.util.Date;
import java.util.UUID;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.GraphicsType;
import talravex.jan.charades.enums.RecordType;
import talravex.jan.charades.enums.RoundTime;
import talravex.jan.charades.enums.SoundType;
import talravex.jan.charades.enums.VibrationType;

public class Settings {
    /**
     * Preference keys; the language-scoped ones among them are never stored under the bare name,
     * e.g. COINS becomes "COINS_en" for English.
     */
    public static final String CHECK_LATEST_DATE = "CHECK_LATEST_DATE", COINS = "COINS",
            SUCCESS_GUESS = "SUCCESS_GUESS", SOUND = "SOUND", VIBRATION = "VIBRATION", RECORD =
            "RECORD", LANGUAGE = "LANGUAGE", GRAPHICS = "GRAPHICS", RATE_BOOLEAN = "RATE_BOOLEAN",
            COUNTER_CORRECT_WORDS = "COUNTER_CORRECT_WORDS", COUNTER_WRONG_WORDS =
            "COUNTER_WRONG_WORDS", AUTHOR = "AUTHOR", SHARE_FACEBOOK = "SHARE_FACEBOOK",
            SHARE_RECORDING = "SHARE_RECORDING", SHARE_TWITTER = "SHARE_TWITTER", GENERATED_UUID
            = "GENERATED_UUID", VISIT_OTHER_APPS = "VISIT_OTHER_APPS", VISIT_OTHER_GAMES =
            "VISIT_OTHER_GAMES", VISIT_TUTORIAL = "VISIT_TUTORIAL", LANG_FIRST_TIME =
            "LANG_FIRST_TIME", CONTROLS_TYPE = "CONTROLS_TYPE",
    TIME_ROUND = "TIME_ROUND", TIME_BONUS = "TIME_BONUS";

    public static final String ACHIEVEMENTS_BOOLEAN = "ACHIEVEMENTS_BOOLEAN",
            LEADERBOARDS_BOOLEAN = "LEADERBOARDS_BOOLEAN";

    public static final String ACHIEVEMENT_CORRECT_GUESSED_WORDS_20 =
            "ACHIEVEMENT_CORRECT_GUESSED_WORDS_20", ACHIEVEMENT_CORRECT_GUESSED_WORDS_100 =
            "ACHIEVEMENT_CORRECT_GUESSED_WORDS_100", ACHIEVEMENT_CORRECT_GUESSED_WORDS_300 =
            "ACHIEVEMENT_CORRECT_GUESSED_WORDS_300", ACHIEVEMENT_CORRECT_GUESSED_WORDS_500 =
            "ACHIEVEMENT_CORRECT_GUESSED_WORDS_500", ACHIEVEMENT_CORRECT_GUESSED_WORDS_1000 =
            "ACHIEVEMENT_CORRECT_GUESSED_WORDS_1000";

    public static final String ACHIEVEMENT_WRONG_GUESSED_WORDS_50 =
            "ACHIEVEMENT_WRONG_GUESSED_WORDS_50", ACHIEVEMENT_WRONG_GUESSED_WORDS_200 =
            "ACHIEVEMENT_WRONG_GUESSED_WORDS_200", ACHIEVEMENT_WRONG_GUESSED_WORDS_500
            = "ACHIEVEMENT_WRONG_GUESSED_WORDS_500", ACHIEVEMENT_WRONG_GUESSED_WORDS_1000
            = "ACHIEVEMENT_WRONG_GUESSED_WORDS_1000",
            ACHIEVEMENT_WRONG_GUESSED_WORDS_5000 = "ACHIEVEMENT_WRONG_GUESSED_WORDS_5000";

    public static final String ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_1 =
            "ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_1";
    public static final String ACCEPTED_ADDED_CATEGORIES = "ACCEPTED_ADDED_CATEGORIES";
    public static final String ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_5 =
            "ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_5";
    public static final String ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_10 =
            "ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_10";

    public static final String ACHIEVEMENT_SHARE_VIA_FACEBOOK =
            "ACHIEVEMENT_SHARE_VIA_FACEBOOK", ACHIEVEMENT_SHARE_VIA_TWITTER =
            "ACHIEVEMENT_SHARE_VIA_TWITTER";

    public static final String ACHIEVEMENT_SHARE_RECORDING = "ACHIEVEMENT_SHARE_RECORDING";

    public static final String UNLOCKED_APP = "UNLOCKED_APP";

    /**
     * Both constants are "_", so a key built with either one is the same string; resetData mixes
     * them and still hits the keys the getters read.
     */
    private static final String LANGUAGE_WILDCARD = "_", UNDERSCORE = "_";

    /**
     * Static, so every Settings instance reads and writes the same store.
     */
    private static SecurePreferences settings;

    public Settings(Context context) {
        // getPrefs returns the existing store when there is one, so only the first context ever
        // creates it and later contexts leave it unchanged.
        Settings.settings = getPrefs(context);
    }

    /**
     * Lazily creates the shared store on the first call and returns the cached one afterwards.
     */
    public SecurePreferences getPrefs(Context context) {
        if (settings == null) {
            settings = new SecurePreferences(context);
        }
        return settings;
    }

    /**
     * True for every RecordType except Off; with no saved value the default is Off, so this is
     * false until setRecord chooses another type.
     */
    public boolean canRecord() {
        return getRecord() != RecordType.Off;
    }

    /**
     * Records the current time in milliseconds under the current language, so each language has
     * its own check timer.
     */
    public void setNewDateForCheckLatest() {
        settings.edit().putLong(CHECK_LATEST_DATE + UNDERSCORE + getLanguage(), new Date().getTime
                ()).apply();
    }

    public boolean canCheckLatest() {
        // A missing key reads as 0 (the epoch), so the first check for a language always passes.
        long settingsDate0 = settings.getLong(CHECK_LATEST_DATE + UNDERSCORE + getLanguage(), 0);
        Date settingsDate = new Date(settingsDate0);
        Date currentDate = new Date();
        // Example: last check at time T and now T + 2 h gives diff 7,200,000, which is below the
        // limit, so false; if the device clock is set back before T the diff is negative and the
        // result is also false.
        long diff = currentDate.getTime() - settingsDate.getTime();
        // at least three hours since the last check
        return diff >= 10800000L;
    }

    public boolean isSoundEnabled() {
        // Only SoundOn counts as enabled; any other SoundType gives false.
        return getSound() == SoundType.SoundOn;
    }

    public boolean isHighGraphics() {
        return getGraphics() == GraphicsType.High;
    }

    public boolean isVibrationEnabled() {
        return getVibration() == VibrationType.VibrationOn;
    }

    /**
     * Generic write under the given key as is, with no language suffix added.
     */
    public void putBoolean(String key, boolean valueToSet) {
        settings.edit().putBoolean(key, valueToSet).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public void setRate(boolean value) {
        settings.edit().putBoolean(RATE_BOOLEAN, value).apply();
    }

    public boolean hasRate() {
        return settings.getBoolean(RATE_BOOLEAN, false);
    }

    public String getLanguage() {
        // Defaults to "en" when nothing is saved; this value is the suffix of every per-language
        // key.
        return settings.getString(LANGUAGE, "en");
    }

    public void setLanguage(String label) {
        settings.edit().putString(LANGUAGE, label).apply();
    }

    public int getCoins() {
        return settings.getInt(COINS + UNDERSCORE + getLanguage(), 0);
    }

    /**
     * Clamps at zero: 30 coins minus 50 gives 0, not -20.
     */
    public void removeCoins(int coins) {
        int currentCoins = getCoins();
        currentCoins -= coins;
        if (currentCoins < 0) {
            currentCoins = 0;
        }
        settings.edit().putInt(COINS + UNDERSCORE + getLanguage(), currentCoins).apply();
    }

    /**
     * Caps the balance at 99,999,999: 99,999,990 plus 20 stores 99,999,999.
     */
    public void addCoins(int coins) {
        int currentCoins = getCoins();
        currentCoins += coins;
        if (currentCoins > 99999999) {
            currentCoins = 99999999;
        }
        settings.edit().putInt(COINS + UNDERSCORE + getLanguage(), currentCoins).apply();
    }

    public void setCoins(int coins) {
        // Writes the value as given, without the zero floor or upper cap used by removeCoins and
        // addCoins.
        settings.edit().putInt(COINS + UNDERSCORE + getLanguage(), coins).apply();
    }

    public int getSuccessGuess() {
        return settings.getInt(SUCCESS_GUESS + UNDERSCORE + getLanguage(), 0);
    }

    public void setSuccessGuess(int success) {
        settings.edit().putInt(SUCCESS_GUESS + UNDERSCORE + getLanguage(), success).apply();
    }

    /**
     * Read-modify-write on the current language's counter with no cap.
     */
    public void addSuccessGuess(int add) {
        int successGuess = getSuccessGuess();
        successGuess += add;
        settings.edit().putInt(SUCCESS_GUESS + UNDERSCORE + getLanguage(), successGuess).apply();
    }

    public SoundType getSound() {
        // With no saved value, sound defaults to SoundOn.
        return SoundType.getType(settings.getInt(SOUND, SoundType.SoundOn.getLength()));
    }

    public void setSound(SoundType requestedSound) {
        settings.edit().putInt(SOUND, requestedSound.getLength()).apply();
    }

    public VibrationType getVibration() {
        // Defaults to VibrationOn when nothing has been saved.
        return VibrationType.getType(settings.getInt(VIBRATION, VibrationType.VibrationOn
                .getLength()));
    }

    public void setVibration(VibrationType requestedVibration) {
        settings.edit().putInt(VIBRATION, requestedVibration.getLength()).apply();
    }

    public RecordType getRecord() {
        return RecordType.getType(settings.getInt(RECORD, RecordType.Off.getLength()));
    }

    public void setRecord(RecordType requestedRecord) {
        settings.edit().putInt(RECORD, requestedRecord.getLength()).apply();
    }

    public GraphicsType getGraphics() {
        // Defaults to High when nothing has been saved.
        return GraphicsType.getType(settings.getInt(GRAPHICS, GraphicsType.High.getLength()));
    }

    public void setGraphics(GraphicsType requestedGraphics) {
        settings.edit().putInt(GRAPHICS, requestedGraphics.getLength()).apply();
    }

    public ControlsType getControls() {
        // Defaults to Turning when nothing has been saved.
        return ControlsType.getType(settings.getInt(CONTROLS_TYPE,
                ControlsType.Turning
                        .getLength()));
    }

    public void setControls(ControlsType requestedControls) {
        settings.edit().putInt(CONTROLS_TYPE, requestedControls.getLength()).apply();
    }

    public int getCorrectWords() {
        return settings.getInt(
                COUNTER_CORRECT_WORDS + UNDERSCORE +
                        getLanguage(), 0);
    }

    public void setCorrectWords(int value) {
        settings.edit().putInt(
                COUNTER_CORRECT_WORDS + UNDERSCORE +
                        getLanguage(), value).apply();
    }

    /**
     * Reads the current language's count and stores count plus the argument; a negative argument
     * lowers it.
     */
    public void incrementCorrectWords(int toIncrementBy) {
        int currentValue = getCorrectWords();
        settings.edit().putInt(
                COUNTER_CORRECT_WORDS + UNDERSCORE +
                        getLanguage(), currentValue + toIncrementBy).apply();
    }

    public int getWrongWords() {
        return settings.getInt(
                COUNTER_WRONG_WORDS + UNDERSCORE +
                        getLanguage(), 0);
    }

    public void setWrongWords(int value) {
        settings.edit().putInt(
                COUNTER_WRONG_WORDS + UNDERSCORE +
                        getLanguage(), value).apply();
    }

    public void incrementWrongWords(int toIncrementBy) {
        int currentValue = getWrongWords();
        settings.edit().putInt(
                COUNTER_WRONG_WORDS + UNDERSCORE +
                        getLanguage(), currentValue + toIncrementBy).apply();
    }

    /**
     * Zeroes the progress counters and last-check times for every language id in the resource
     * array, not only the current language, and writes them all through one editor and a single
     * apply.
     */
    public void resetData(Context context) {
        String[] languages = context.getResources().getStringArray(R.array.lang_ids_array);
        SecurePreferences.Editor editor = settings.edit();
        for (String lang : languages) {
            // reset values for every language
            editor.putLong(CHECK_LATEST_DATE + UNDERSCORE + lang, 0);
            editor.putInt(COINS + UNDERSCORE + lang, 0);
            editor.putInt(SUCCESS_GUESS + UNDERSCORE + lang, 0);
            // LANGUAGE_WILDCARD equals UNDERSCORE, so this zeroes the same key getCorrectWords
            // reads.
            editor.putInt(COUNTER_CORRECT_WORDS + LANGUAGE_WILDCARD + lang, 0);
            editor.putInt(COUNTER_WRONG_WORDS + LANGUAGE_WILDCARD + lang, 0);
            editor.putInt(ACCEPTED_ADDED_CATEGORIES + UNDERSCORE + lang, 0);
        }
        // Removing these keys makes hasVisitTutorial return false and getAuthor return "" again;
        // sound, graphics, language, UUID, share and unlock flags are left as they are.
        editor.remove(VISIT_TUTORIAL);
        editor.remove(AUTHOR);
        editor.apply();
    }

    public void setAuthor(String name) {
        settings.edit().putString(AUTHOR, name).apply();
    }

    public String getAuthor() {
        // Returns "" when no author is saved or after resetData removed it.
        return settings.getString(AUTHOR, "");
    }

    public boolean getShareFb() {
        return settings.getBoolean(SHARE_FACEBOOK, false);
    }

    public void setShareFb(boolean share) {
        settings.edit().putBoolean(SHARE_FACEBOOK, share).apply();
    }

    public boolean getShareRecording() {
        return settings.getBoolean(SHARE_RECORDING, false);
    }

    public void setShareRecording(boolean share) {
        settings.edit().putBoolean(SHARE_RECORDING, share).apply();
    }

    public boolean getShareTwitter() {
        return settings.getBoolean(SHARE_TWITTER, false);
    }

    public void setShareTwitter(boolean share) {
        settings.edit().putBoolean(SHARE_TWITTER, share).apply();
    }

    public boolean hasVisitTutorial() {
        return settings.getBoolean(VISIT_TUTORIAL, false);
    }

    public void setVisitTutorial(boolean visitAction) {
        settings.edit().putBoolean(VISIT_TUTORIAL, visitAction).apply();
    }

    public void setVisitOtherApps(boolean visitAction) {
        settings.edit().putBoolean(VISIT_OTHER_APPS, visitAction).apply();
    }

    public boolean visitOtherApps() {
        return settings.getBoolean(VISIT_OTHER_APPS, false);
    }

    public void setVisitOtherGames(boolean visitAction) {
        settings.edit().putBoolean(VISIT_OTHER_GAMES, visitAction).apply();
    }

    public boolean visitOtherGames() {
        return settings.getBoolean(VISIT_OTHER_GAMES, false);
    }

    public void setGeneratedUUID(String generatedUUID) {
        settings.edit().putString(GENERATED_UUID, generatedUUID).apply();
    }

    public void setFirstTimeLang(boolean firstTimeLang) {
        settings.edit().putBoolean(LANG_FIRST_TIME, firstTimeLang).apply();
    }

    public boolean hasSetFirstTimeLang() {
        return settings.getBoolean(LANG_FIRST_TIME, false);
    }

    public String getGeneratedUUID() {
        // An empty string is treated the same as a missing value.
        String savedUuid = settings.getString(GENERATED_UUID, "");
        if (TextUtils.isEmpty(savedUuid)) {
            // Generated once and stored, so later calls return the same id until the stored value
            // is emptied.
            String genUuid = UUID.randomUUID().toString();
            setGeneratedUUID(genUuid);
            return genUuid;
        }
        return savedUuid;
    }

    public int getAcceptedAddedCategories() {
        // Per-language count, zeroed for every language by resetData.
        return settings.getInt(
                ACCEPTED_ADDED_CATEGORIES + UNDERSCORE +
                        getLanguage(), 0);
    }

    public void setAcceptedAddedCategories(int value) {
        settings.edit().putInt(
                ACCEPTED_ADDED_CATEGORIES + UNDERSCORE +
                        getLanguage(), value).apply();
    }

    /**
     * Same read-then-write pattern as incrementCorrectWords, on the current language's key.
     */
    public void incrementAcceptedAddedCategories(int toIncrementBy) {
        int currentValue = getAcceptedAddedCategories();
        settings.edit().putInt(
                ACCEPTED_ADDED_CATEGORIES + UNDERSCORE +
                        getLanguage(), currentValue + toIncrementBy).apply();
    }

    public RoundTime getRoundTime() {
        // Defaults to Seconds_90; RoundTime maps the stored int back through getTime rather than
        // getType.
        return RoundTime.getTime(settings.getInt(TIME_ROUND,
                RoundTime.Seconds_90
                        .getLength()));
    }

    public void setRoundTime(RoundTime requestedGraphics) {
        settings.edit().putInt(TIME_ROUND, requestedGraphics.getLength()).apply();
    }

    public BonusTime getBonusTime() {
        // Defaults to Seconds_0 when nothing has been saved.
        return BonusTime.getTime(settings.getInt(TIME_BONUS,
                BonusTime.Seconds_0.getLength()));
    }

    public void setBonusTime(BonusTime requestedGraphics) {
        settings.edit().putInt(TIME_BONUS, requestedGraphics.getLength()).apply();
    }

    /***************/
    /* Achievements */
    /***************/

    public boolean hasAchievements() {
        // Global flag, not scoped by language, and left untouched by resetData.
        return settings.getBoolean(ACHIEVEMENTS_BOOLEAN, false);
    }

    public void setAchievements(boolean value) {
        settings.edit().putBoolean(ACHIEVEMENTS_BOOLEAN, value).apply();
    }

    /***************/
    /* Leaderboards */
    /***************/

    public boolean hasLeaderboards() {
        // Global flag, false until setLeaderboards(true) is called.
        return settings.getBoolean(LEADERBOARDS_BOOLEAN, false);
    }

    public void setLeaderboards(boolean value) {
        settings.edit().putBoolean(LEADERBOARDS_BOOLEAN, value).apply();
    }

    public boolean isUnlockedApp() {
        // Global and defaults to false; resetData does not clear it.
        return settings.getBoolean(UNLOCKED_APP, false);
    }

    public void setUnlockedApp(boolean unlockedApp) {
        settings.edit().putBoolean(UNLOCKED_APP, unlockedApp).apply();
    }
}
