/*
 * Records one finished round: the category it came from, the words shown with a guess flag per
 * word, the coins earned, several time values and an optional recording path. setWordsData fills
 * words, successGuess, earnedCoins and the time fields from a list of GameModel entries and the
 * chosen RoundTime and BonusTime. As in Category, words and successGuess are pipe-separated
 * strings that are split into cached lists on first use, and getFormattedWords pairs the two lists
 * by index into tagged text.
 */
package talravex.jan.charades.models;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.RoundTime;

public class Result extends Entity{

    private int categoryId;
    private int earnedCoins;
    /**
     * setWordsData sets this to roundTime.getLength(), a value from the enum rather than a clock
     * reading.
     */
    private long startTime;
    /**
     * roundTime.getMillisLength() plus one bonusTime.getMillisLength() for each word guessed, as
     * computed in setWordsData.
     */
    private long completeTime;
    private long playedTime;
    private long bonusTime;
    private ControlsType controlsType;
    private String recordingPath;
    private String categoryName;
    private String categoryType;
    private String categoryImg;
    private String language;
    private String words;
    private String formattedWords;
    private String successGuess;
    private String createdAt;
    /**
     * Filled only while empty and not rebuilt by setWords, setSuccessGuess or setWordsData.
     */
    private ArrayList<String> wordsArray = new ArrayList<>();
    private ArrayList<Integer> successArray = new ArrayList<>();
    private int successGuessCount;

    /**
     * True only for a non-empty path that names an existing file; && checks emptiness first, so no
     * File is built from null.
     */
    public boolean existsRecordingPath() {
        return !TextUtils.isEmpty(recordingPath) && new File(recordingPath).exists();
    }

    // ak ma 4 slova : 0|0|0|0
    public void generateSuccessGuess() {
        getWordsAsArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i<getWordsCount(); i++) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append("|");
            }
            stringBuilder.append("0");
        }
        successGuess = stringBuilder.toString();
    }

    public long getBonusTime() {
        return bonusTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryImg() {
        return categoryImg;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public ControlsType getControlsType() {
        return controlsType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getEarnedCoins() {
        return earnedCoins;
    }

    /**
     * When formattedWords is empty, each word is wrapped by its flag and joined with a comma and a
     * space. For example, words cat|dog with successGuess 1|0 give <true>cat</true>,
     * <false>dog</false>.
     */
    public String getFormattedWords() {
        if (TextUtils.isEmpty(formattedWords)) {
            StringBuilder builder = new StringBuilder();

            ArrayList<String> wordsArray = getWordsAsArray();

            for (int i=0; i<wordsArray.size(); i++) {
                String word = wordsArray.get(i);
                // Index i must exist in the success list: if successGuess has fewer parsable
                // entries than words has words, get(i) throws IndexOutOfBoundsException. The list
                // is cached, so repeated calls here do not reparse.
                int guessedValue = getSuccessGuessAsArray().get(i);

                if (builder.length() != 0) {
                    builder.append(", ");
                }
                // Only 1 gets the true tag; 0 or any other parsed number is wrapped in false.
                if (guessedValue == 1) {
                    builder.append("<true>");
                    builder.append(word);
                    builder.append("</true>");
                } else {
                    builder.append("<false>");
                    builder.append(word);
                    builder.append("</false>");
                }
            }
            return builder.toString();
        }
        return "";
    }

    public int getImg() {
        return CategoryType.getCategory(categoryType).getImgId();
    }

    public String getLanguage() {
        return language;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public String getRecordingPath() {
        return recordingPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSuccessGuess() {
        return successGuess;
    }

    /**
     * Unlike Category's version, this one splits successGuess without a null check, so
     * successGuess must be set whenever words is non-empty. Entries that are not integers are
     * logged and skipped, and successGuessCount counts the 1 entries.
     */
    public ArrayList<Integer> getSuccessGuessAsArray() {
        if (hasWords() && successArray.isEmpty()) {
            successArray.clear();
            String successGuessesSplit[] = successGuess.split("\\|");
            successGuessCount = 0;
            for (String guess : successGuessesSplit) {
                try {
                    int guessValue = Integer.parseInt(guess);
                    if (guessValue == 1) {
                        successGuessCount++;
                    }
                    successArray.add(guessValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successArray;
    }

    /**
     * Parses first so the count is filled; once the cache exists, the count is not recomputed.
     */
    public int getSuccessGuessCount() {
        getSuccessGuessAsArray();
        return successGuessCount;
    }

    public String getWords() {
        return words;
    }

    /**
     * Splits on the escaped pipe into the cached list; String.split drops trailing empty pieces,
     * so a|b| gives two words.
     */
    public ArrayList<String> getWordsAsArray() {
        if (hasWords() && wordsArray.isEmpty()) {
            wordsArray.clear();
            String wordsSplit[] = words.split("\\|");
            for (String word : wordsSplit) {
                wordsArray.add(word);
            }
        }
        return wordsArray;
    }

    public int getWordsCount() {
        getWordsAsArray();
        return wordsArray.size();
    }

    public boolean hasWords() {
        return !TextUtils.isEmpty(words);
    }

    public void setBonusTime(long bonusTime) {
        this.bonusTime = bonusTime;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImg(String categoryImg) {
        this.categoryImg = categoryImg;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setControlsType(ControlsType controlsType) {
        this.controlsType = controlsType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEarnedCoins(int earnedCoins) {
        this.earnedCoins = earnedCoins;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSuccessGuess(String successGuess) {
        this.successGuess = successGuess;
    }

    public void setWords(String words) {
        this.words = words;
    }

    /**
     * Builds words and successGuess in the same order as the list, adds up the coins of the words
     * guessed this round, and derives the time fields. For example, cat (3 coins, currentGuess 1),
     * dog (5, 0) and sun (2, 1) give cat|dog|sun, 1|0|1, earnedCoins 5, and completeTime equal to
     * the round millis plus twice the bonus millis. An empty list gives empty strings, 0 coins and
     * completeTime equal to the round millis alone.
     */
    public void setWordsData(ArrayList<GameModel> gameModelList, RoundTime roundTime, BonusTime bonusTime) {
        StringBuilder wordsBuilder = new StringBuilder();
        StringBuilder successBuilder = new StringBuilder();
        int guessed = 0;
        // Despite its name, this counts the words guessed this round; it multiplies the bonus
        // length.
        int guessedValue = 0;
        for (int i=0; i<gameModelList.size(); i++) {
            GameModel gameModel = gameModelList.get(i);
            // The separators go only between entries, so the word and success strings stay aligned
            // by index.
            if (wordsBuilder.length() != 0) {
                wordsBuilder.append("|");
            }
            wordsBuilder.append(gameModel.getWord());

            if (successBuilder.length() != 0) {
                successBuilder.append("|");
            }
            // Only words with currentGuess 1 add their coins and count toward the bonus.
            if (gameModel.getCurrentGuess() == 1) {
                guessed += gameModel.getCoins();
                guessedValue++;
            }
            // In the stored string a word is marked 1 only if it was guessed in this round
            // (currentGuess 1), even when an earlier round guessed it (guessedValue 1).
            successBuilder.append(gameModel.getCurrentGuess() == 1 ? "1" : "0");
        }

        this.words = wordsBuilder.toString();
        this.successGuess = successBuilder.toString();
        this.earnedCoins = guessed;
        this.startTime = roundTime.getLength();
        this.bonusTime = bonusTime.getLength();
        // With, say, a 60000 round and a 5000 bonus, three guessed words give 60000 + 3 × 5000 =
        // 75000.
        this.completeTime = roundTime.getMillisLength() + (guessedValue * bonusTime.getMillisLength());
    }

    /**
     * Leaves out formattedWords, successGuessCount and the cached lists.
     */
    @Override
    public String toString() {
        return "Result{" +
                "categoryId=" + categoryId +
                ", earnedCoins=" + earnedCoins +
                ", startTime=" + startTime +
                ", completeTime=" + completeTime +
                ", playedTime=" + playedTime +
                ", bonusTime=" + bonusTime +
                ", controlsType=" + controlsType +
                ", recordingPath='" + recordingPath + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", categoryImg='" + categoryImg + '\'' +
                ", language='" + language + '\'' +
                ", words='" + words + '\'' +
                ", successGuess='" + successGuess + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
