/*
 * Keeps the app's settings, counters and flags in one static SharedPreferences store that
 * initialize sets once, preferring an encrypted store and falling back to a plain private one if
 * that fails. Every other method reads or writes that store directly, so initialize must run
 * first; before it, sharedPrefs is null and any call throws a NullPointerException. Enum settings
 * are saved as the int from getLength and turned back with getType or getTime. Coins, guess and
 * word counters, accepted categories and the last check date are kept per language by appending
 * "_" and the current LANGUAGE value to their key, so setLanguage switches which set of these
 * values every later call sees. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package talravex.jan.charades.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Date;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.GraphicsType;
import talravex.jan.charades.enums.RecordType;
import talravex.jan.charades.enums.RoundTime;
import talravex.jan.charades.enums.SoundType;
import talravex.jan.charades.enums.VibrationType;

public class PreferencesUtil {

    /**
     * Storage keys. COINS, SUCCESS_GUESS, CHECK_LATEST_DATE, COUNTER_CORRECT_WORDS,
     * COUNTER_WRONG_WORDS and ACCEPTED_ADDED_CATEGORIES are stored with "_" and the language
     * appended (for language "en", COINS becomes "COINS_en"). The other keys are used as they
     * stand.
     */
    public static final String COINS = "COINS";
    public static final String UNLOCKED_APP = "UNLOCKED_APP";
    public static final String SUCCESS_GUESS = "SUCCESS_GUESS";
    public static final String TIME_ROUND = "TIME_ROUND";
    public static final String TIME_BONUS = "TIME_BONUS";
    public static final String RECORD = "RECORD";
    public static final String CONTROLS_TYPE = "CONTROLS_TYPE";
    public static final String GRAPHICS = "GRAPHICS";
    public static final String SOUND = "SOUND";
    public static final String VIBRATION = "VIBRATION";
    public static final String AUTHOR = "AUTHOR";
    public static final String ACHIEVEMENTS_BOOLEAN = "ACHIEVEMENTS_BOOLEAN";
    public static final String LEADERBOARDS_BOOLEAN = "LEADERBOARDS_BOOLEAN";
    public static final String LANG_FIRST_TIME = "LANG_FIRST_TIME";
    public static final String RATE_BOOLEAN = "RATE_BOOLEAN";
    public static final String SHARE_TWITTER = "SHARE_TWITTER";
    public static final String SHARE_FACEBOOK = "SHARE_FACEBOOK";
    public static final String SHARE_RECORDING = "SHARE_RECORDING";
    public static final String VISIT_OTHER_GAMES = "VISIT_OTHER_GAMES";
    public static final String VISIT_OTHER_APPS = "VISIT_OTHER_APPS";
    public static final String COUNTER_CORRECT_WORDS = "COUNTER_CORRECT_WORDS";
    public static final String COUNTER_WRONG_WORDS = "COUNTER_WRONG_WORDS";
    public static final String CHECK_LATEST_DATE = "CHECK_LATEST_DATE";

    public static final String VISIT_TUTORIAL = "VISIT_TUTORIAL";

    public static final String LANGUAGE = "LANGUAGE";
    public static final String ACCEPTED_ADDED_CATEGORIES = "ACCEPTED_ADDED_CATEGORIES";

    public static final String ACHIEVEMENT_CORRECT_GUESSED_WORDS_20 = "ACHIEVEMENT_CORRECT_GUESSED_WORDS_20";
    public static final String ACHIEVEMENT_CORRECT_GUESSED_WORDS_100 = "ACHIEVEMENT_CORRECT_GUESSED_WORDS_100";
    public static final String ACHIEVEMENT_CORRECT_GUESSED_WORDS_300 = "ACHIEVEMENT_CORRECT_GUESSED_WORDS_300";
    public static final String ACHIEVEMENT_CORRECT_GUESSED_WORDS_500 = "ACHIEVEMENT_CORRECT_GUESSED_WORDS_500";
    public static final String ACHIEVEMENT_CORRECT_GUESSED_WORDS_1000 = "ACHIEVEMENT_CORRECT_GUESSED_WORDS_1000";
    public static final String ACHIEVEMENT_WRONG_GUESSED_WORDS_50 = "ACHIEVEMENT_WRONG_GUESSED_WORDS_50";
    public static final String ACHIEVEMENT_WRONG_GUESSED_WORDS_200 = "ACHIEVEMENT_WRONG_GUESSED_WORDS_200";
    public static final String ACHIEVEMENT_WRONG_GUESSED_WORDS_500 = "ACHIEVEMENT_WRONG_GUESSED_WORDS_500";
    public static final String ACHIEVEMENT_WRONG_GUESSED_WORDS_1000 = "ACHIEVEMENT_WRONG_GUESSED_WORDS_1000";
    public static final String ACHIEVEMENT_WRONG_GUESSED_WORDS_5000 = "ACHIEVEMENT_WRONG_GUESSED_WORDS_5000";
    public static final String ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_1 = "ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_1";
    public static final String ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_5 = "ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_5";
    public static final String ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_10 = "ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_10";
    public static final String ACHIEVEMENT_SHARE_RECORDING = "ACHIEVEMENT_SHARE_RECORDING";
    public static final String ACHIEVEMENT_SHARE_VIA_TWITTER = "ACHIEVEMENT_SHARE_VIA_TWITTER";
    public static final String ACHIEVEMENT_SHARE_VIA_FACEBOOK = "ACHIEVEMENT_SHARE_VIA_FACEBOOK";

    /**
     * Stored without a language suffix, so one id is shared across all languages.
     */
    public static final String GENERATED_UUID = "GENERATED_UUID";

    /**
     * Returned by getInstance; all state is static, so this object carries none of its own.
     */
    private static final PreferencesUtil instance = new PreferencesUtil();

    /**
     * Null until the first initialize call, after which it stays fixed for the life of the
     * process.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Guards initialize; while true, further initialize calls leave sharedPrefs unchanged.
     */
    public static boolean sharedPrefsInitialized = false;


    /**
     * Reads the coin count for the current language, adds to it and caps the sum at 99999999; for
     * example 99999990 plus 20 is stored as 99999999.
     */
    public static void addCoins(int coins) {
        int newCoins = getCoins() + coins;
        if (newCoins > 99999999) {
            newCoins = 99999999;
        }
        // The key is built from getLanguage at the moment of the call, so the coins go to
        // whichever language is set then.
        sharedPrefs.edit().putInt(COINS + "_" + getLanguage(), newCoins).apply();
    }

    /**
     * Same read-add-write as addCoins but with no cap on the result.
     */
    public static void addSuccessGuess(int success) {
        int successGuess = getSuccessGuess();
        int newSuccessGuess = successGuess + success;
        sharedPrefs.edit().putInt(SUCCESS_GUESS + "_" + getLanguage(), newSuccessGuess).apply();
    }

    /**
     * Reads the current language's last check time in epoch milliseconds; the default of 0 makes
     * the difference equal to the current time, so a language never checked always passes.
     */
    public static boolean canCheckLatest() {
        long lastCheckedDate = sharedPrefs.getLong(CHECK_LATEST_DATE + "_" + getLanguage(), 0);
        Date lastCheckedDateFormat = new Date(lastCheckedDate);

        // Three hours is 3 * 60 * 60 * 1000 = 10,800,000 ms; a check stored 2 hours ago gives
        // 7,200,000 and returns false.
        long diff = new Date().getTime() - lastCheckedDateFormat.getTime();

        // at least three hours since the last check
        return diff >= 3L * 60 * 60 * 1000;
    }

    /**
     * When RECORD is unset the default is Off, so this returns false until setRecord stores
     * another type.
     */
    public static boolean canRecord() {
        return getRecord() != RecordType.Off;
    }

    public static int getAcceptedAddedCategories() {
        return sharedPrefs.getInt(ACCEPTED_ADDED_CATEGORIES + "_" + getLanguage(), 0);
    }

    public static String getAuthor() {
        return sharedPrefs.getString(AUTHOR, "");
    }

    /**
     * The setting is stored as the enum's getLength value, and getTime maps it back; when unset,
     * the default is Seconds_0's value.
     */
    public static BonusTime getBonusTime() {
        int type = sharedPrefs.getInt(TIME_BONUS, BonusTime.Seconds_0.getLength());
        return BonusTime.getTime(type);
    }

    /**
     * Uses the key exactly as given, with no language suffix; the caller must build any suffix
     * itself.
     */
    public static boolean getBoolean(String preference, boolean valueDef) {
        return sharedPrefs.getBoolean(preference, valueDef);
    }

    public static int getCoins() {
        return sharedPrefs.getInt(COINS + "_" + getLanguage(), 0);
    }

    /**
     * Same int-to-enum round trip as getBonusTime, defaulting to Turning.
     */
    public static ControlsType getControls() {
        int type = sharedPrefs.getInt(CONTROLS_TYPE, ControlsType.Turning.getLength());
        return ControlsType.getType(type);
    }

    public static int getCorrectWords() {
        return sharedPrefs.getInt(COUNTER_CORRECT_WORDS + "_" + getLanguage(), 0);
    }

    /**
     * Creates a random UUID the first time the stored value is missing or empty and saves it, so
     * later calls return the same string. apply updates the in-memory map at once, so an immediate
     * second call does not generate a new id.
     */
    public static String getGeneratedUUID() {
        String generatedUUID = sharedPrefs.getString(GENERATED_UUID, "");
        if (TextUtils.isEmpty(generatedUUID)) {
            generatedUUID = java.util.UUID.randomUUID().toString();
            setGeneratedUUID(generatedUUID);
        }
        return generatedUUID;
    }

    /**
     * Defaults to High when nothing is stored, matching isHighGraphics.
     */
    public static GraphicsType getGraphics() {
        int type = sharedPrefs.getInt(GRAPHICS, GraphicsType.High.getLength());
        return GraphicsType.getType(type);
    }

    public static PreferencesUtil getInstance() {
        return instance;
    }

    /**
     * Supplies the suffix for every per-language key; it returns an empty string when LANGUAGE has
     * never been set.
     */
    public static String getLanguage() {
        return sharedPrefs.getString(LANGUAGE, "");
    }

    public static RecordType getRecord() {
        int type = sharedPrefs.getInt(RECORD, RecordType.Off.getLength());
        return RecordType.getType(type);
    }

    /**
     * Defaults to Seconds_90's value when TIME_ROUND is unset.
     */
    public static RoundTime getRoundTime() {
        int type = sharedPrefs.getInt(TIME_ROUND, RoundTime.Seconds_90.getLength());
        return RoundTime.getTime(type);
    }

    public static boolean getShareFb() {
        return sharedPrefs.getBoolean(SHARE_FACEBOOK, false);
    }

    public static boolean getShareRecording() {
        return sharedPrefs.getBoolean(SHARE_RECORDING, false);
    }

    public static boolean getShareTwitter() {
        return sharedPrefs.getBoolean(SHARE_TWITTER, false);
    }

    /**
     * Gives callers the raw store for keys that have no dedicated method; this is null before
     * initialize.
     */
    public static SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }

    public static SoundType getSound() {
        int type = sharedPrefs.getInt(SOUND, SoundType.SoundOn.getLength());
        return SoundType.getType(type);
    }

    public static int getSuccessGuess() {
        return sharedPrefs.getInt(SUCCESS_GUESS + "_" + getLanguage(), 0);
    }

    public static VibrationType getVibration() {
        int type = sharedPrefs.getInt(VIBRATION, VibrationType.VibrationOn.getLength());
        return VibrationType.getType(type);
    }

    public static int getWrongWords() {
        return sharedPrefs.getInt(COUNTER_WRONG_WORDS + "_" + getLanguage(), 0);
    }

    /**
     * All of these flags read false until their setter stores true.
     */
    public static boolean hasAchievements() {
        return sharedPrefs.getBoolean(ACHIEVEMENTS_BOOLEAN, false);
    }

    public static boolean hasLeaderboards() {
        return sharedPrefs.getBoolean(LEADERBOARDS_BOOLEAN, false);
    }

    public static boolean hasRate() {
        return sharedPrefs.getBoolean(RATE_BOOLEAN, false);
    }

    public static boolean hasSetFirstTimeLang() {
        return sharedPrefs.getBoolean(LANG_FIRST_TIME, false);
    }

    public static boolean hasVisitTutorial() {
        return sharedPrefs.getBoolean(VISIT_TUTORIAL, false);
    }

    /**
     * Read-modify-write on the current language's count; a negative value lowers it and no bound
     * is applied.
     */
    public static void incrementAcceptedAddedCategories(int value) {
        int counter = getAcceptedAddedCategories();
        counter += value;
        sharedPrefs.edit().putInt(ACCEPTED_ADDED_CATEGORIES + "_" + getLanguage(), counter).apply();
    }

    public static void incrementCorrectWords(int diff) {
        int correctWords = getCorrectWords();
        correctWords += diff;
        sharedPrefs.edit().putInt(COUNTER_CORRECT_WORDS + "_" + getLanguage(), correctWords).apply();
    }

    public static void incrementWrongWords(int diff) {
        int wrongWords = getWrongWords();
        wrongWords += diff;
        sharedPrefs.edit().putInt(COUNTER_WRONG_WORDS + "_" + getLanguage(), wrongWords).apply();
    }

    /**
     * Asks the Android Keystore for the AES256-GCM master key, creating it if absent, and opens an
     * encrypted store with that name. Both the encrypted path and the fallback end in
     * initialize(SharedPreferences), so only the first call on a process sets the store.
     */
    public static void initialize(Context context, String prefName) {

        try {
            String mainKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            // AES256_SIV encrypts preference names deterministically, so the same key name always
            // maps to the same stored entry; values use AES256_GCM.
            SharedPreferences enc = EncryptedSharedPreferences
                    .create(prefName,
                            mainKey,
                            context,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            initialize(enc);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            // On a GeneralSecurityException or IOException the data goes to an unencrypted file of
            // the same name, readable only by this app under MODE_PRIVATE.
            SharedPreferences normal = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            initialize(normal);
        }
    }

    /**
     * First call wins: once the flag is set, later preferences passed in are ignored.
     */
    public static void initialize(SharedPreferences preferences) {
        try {
            if (!sharedPrefsInitialized) {
                sharedPrefs = preferences;
                sharedPrefsInitialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same High default as getGraphics, so an unset value counts as high graphics.
     */
    public static boolean isHighGraphics() {
        return GraphicsType.getType(sharedPrefs.getInt(GRAPHICS, GraphicsType.High.getLength())) == GraphicsType.High;
    }

    public static boolean isInitialized() {
        return sharedPrefsInitialized;
    }

    /**
     * Unset means SoundOn, so sound is on by default.
     */
    public static boolean isSoundEnabled() {
        return SoundType.getType(sharedPrefs.getInt(SOUND, SoundType.SoundOn.getLength())) == SoundType.SoundOn;
    }

    public static boolean isUnlockedApp() {
        return sharedPrefs.getBoolean(UNLOCKED_APP, false);
    }

    /**
     * Unset means VibrationOn, so vibration is on by default.
     */
    public static boolean isVibrationEnabled() {
        return VibrationType.getType(sharedPrefs.getInt(VIBRATION, VibrationType.VibrationOn.getLength())) == VibrationType.VibrationOn;
    }

    /**
     * Stores under the key exactly as given, with no language suffix.
     */
    public static void putBoolean(String preference, boolean value) {
        sharedPrefs.edit().putBoolean(preference, value).apply();
    }

    /**
     * Subtracts and clamps at zero; with 5 coins, removing 8 stores 0.
     */
    public static void removeCoins(int coins) {
        int newCoins = getCoins() - coins;
        if (newCoins < 0) {
            newCoins = 0;
        }
        sharedPrefs.edit().putInt(COINS + "_" + getLanguage(), newCoins).apply();
    }

    /**
     * For every language id in lang_ids_array, sets the six per-language values to 0, then removes
     * the tutorial flag and author. All changes share one editor and one apply. Settings, unlock,
     * sharing flags, LANGUAGE and the UUID are kept. A check date of 0 makes canCheckLatest true
     * again for each language.
     */
    public static void resetData(Context context) {
        String arrayLang[] = context.getResources().getStringArray(R.array.lang_ids_array);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        for (String lang : arrayLang) {
            // These literals must equal each key constant plus "_"; renaming a constant without
            // changing these leaves the old per-language values untouched by the reset.
            editor.putLong("CHECK_LATEST_DATE_" + lang, 0);
            editor.putInt("COINS_" + lang, 0);
            editor.putInt("SUCCESS_GUESS_" + lang, 0);
            editor.putInt("COUNTER_CORRECT_WORDS_" + lang, 0);
            editor.putInt("COUNTER_WRONG_WORDS_" + lang, 0);
            editor.putInt("ACCEPTED_ADDED_CATEGORIES_" + lang, 0);
        }

        editor.remove(VISIT_TUTORIAL);
        editor.remove(AUTHOR);
        editor.apply();
    }

    /**
     * The per-language setters here overwrite the current language's value outright, unlike the
     * add and increment methods.
     */
    public static void setAcceptedAddedCategories(int value) {
        sharedPrefs.edit().putInt(ACCEPTED_ADDED_CATEGORIES + "_" + getLanguage(), value).apply();
    }

    public static void setAchievements(boolean value) {
        sharedPrefs.edit().putBoolean(ACHIEVEMENTS_BOOLEAN, value).apply();
    }

    public static void setAuthor(String author) {
        sharedPrefs.edit().putString(AUTHOR, author).apply();
    }

    public static void setBonusTime(BonusTime bonusTime) {
        sharedPrefs.edit().putInt(TIME_BONUS, bonusTime.getLength()).apply();
    }

    public static void setCoins(int value) {
        sharedPrefs.edit().putInt(COINS + "_" + getLanguage(), value).apply();
    }

    public static void setControls(ControlsType controlsType) {
        sharedPrefs.edit().putInt(CONTROLS_TYPE, controlsType.getLength()).apply();
    }

    public static void setCorrectWords(int value) {
        sharedPrefs.edit().putInt(COUNTER_CORRECT_WORDS + "_" + getLanguage(), value).apply();
    }

    public static void setFirstTimeLang(boolean value) {
        sharedPrefs.edit().putBoolean(LANG_FIRST_TIME, value).apply();
    }

    public static void setGeneratedUUID(String generatedUUID) {
        sharedPrefs.edit().putString(GENERATED_UUID, generatedUUID).apply();
    }

    public static void setGraphics(GraphicsType graphicsType) {
        sharedPrefs.edit().putInt(GRAPHICS, graphicsType.getLength()).apply();
    }

    /**
     * Changes the suffix that every per-language getter and setter uses from then on, including
     * the add, remove and increment methods.
     */
    public static void setLanguage(String value) {
        sharedPrefs.edit().putString(LANGUAGE, value).apply();
    }

    public static void setLeaderboards(boolean value) {
        sharedPrefs.edit().putBoolean(LEADERBOARDS_BOOLEAN, value).apply();
    }

    /**
     * Stores the current time for the current language, so canCheckLatest returns false for that
     * language for the next three hours.
     */
    public static void setNewDateForCheckLatest() {
        sharedPrefs.edit().putLong(CHECK_LATEST_DATE + "_" + getLanguage(), new Date().getTime()).apply();
    }

    public static void setRate(boolean value) {
        sharedPrefs.edit().putBoolean(RATE_BOOLEAN, value).apply();
    }

    public static void setRecord(RecordType recordOn) {
        sharedPrefs.edit().putInt(RECORD, recordOn.getLength()).apply();
    }

    public static void setRoundTime(RoundTime roundTime) {
        sharedPrefs.edit().putInt(TIME_ROUND, roundTime.getLength()).apply();
    }

    public static void setShareFb(boolean value) {
        sharedPrefs.edit().putBoolean(SHARE_FACEBOOK, value).apply();
    }

    public static void setShareRecording(boolean value) {
        sharedPrefs.edit().putBoolean(SHARE_RECORDING, value).apply();
    }

    public static void setShareTwitter(boolean value) {
        sharedPrefs.edit().putBoolean(SHARE_TWITTER, value).apply();
    }

    public static void setSound(SoundType soundOn) {
        sharedPrefs.edit().putInt(SOUND, soundOn.getLength()).apply();
    }

    public static void setSuccessGuess(int value) {
        sharedPrefs.edit().putInt(SUCCESS_GUESS + "_" + getLanguage(), value).apply();
    }

    public static void setUnlockedApp(boolean value) {
        sharedPrefs.edit().putBoolean(UNLOCKED_APP, value).apply();
    }

    public static void setVibration(VibrationType vibrationOn) {
        sharedPrefs.edit().putInt(VIBRATION, vibrationOn.getLength()).apply();
    }

    public static void setVisitOtherApps(boolean value) {
        sharedPrefs.edit().putBoolean(VISIT_OTHER_APPS, value).apply();
    }

    public static void setVisitOtherGames(boolean value) {
        sharedPrefs.edit().putBoolean(VISIT_OTHER_GAMES, value).apply();
    }

    public static void setVisitTutorial(boolean value) {
        sharedPrefs.edit().putBoolean(VISIT_TUTORIAL, value).apply();
    }

    public static void setWrongWords(int value) {
        sharedPrefs.edit().putInt(COUNTER_WRONG_WORDS + "_" + getLanguage(), value).apply();
    }

    public static boolean visitOtherApps() {
        return sharedPrefs.getBoolean(VISIT_OTHER_APPS, false);
    }

    public static boolean visitOtherGames() {
        return sharedPrefs.getBoolean(VISIT_OTHER_GAMES, false);
    }

}
