/*
 * Holds one word category that Gson maps to and from JSON, using the @SerializedName keys,
 * alongside client-side flags that carry no key annotation. Its words and per-word results are
 * each kept as one pipe-separated string. getWordsAsArray and getSuccessGuessAsArray split these
 * strings into cached lists on first use, and the count getters call them so that the caches and
 * successGuessCount are filled before they are read. generateSuccessGuess relies on the word list
 * to build a result string with one zero per word. Integer flags such as enabled read as true only
 * when they equal 1.
 */
package talravex.jan.charades.models;

import com.google.gson.annotations.SerializedName;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.utils.StringUtils;

/**
 * getId, used in toString, is inherited from Entity.
 */
public class Category extends Entity {
    // category id
    @SerializedName("id")
    private int databaseId;
    @SerializedName("device_uuid")
    private String deviceUUID;
    @SerializedName("words")
    private String words;
    @SerializedName("category_uuid")
    private String categoryUUID;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_type")
    private String categoryType;
    @SerializedName("category_img")
    private String categoryImg;
    @SerializedName("language")
    private String language;
    @SerializedName("price_coins")
    private int priceCoins;
    @SerializedName("allowed")
    private int allowed;
    @SerializedName("earned_coins")
    private int earnedCoins;
    @SerializedName("author")
    private String author;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Kept as an int to match the JSON; getEnabled treats only 1 as enabled, so 0, 2 or -1 all
     * read as false.
     */
    @SerializedName("enabled")
    private int enabled;
    private String successGuess;
    private String categoryDisplayName;
    /**
     * Caches for the split forms of words and successGuess. They are filled only while empty, so a
     * later setWords or setSuccessGuess call does not change a list that has already been built.
     */
    private ArrayList<String> wordsArray = new ArrayList<>();
    private ArrayList<Integer> successArray = new ArrayList<>();
    private boolean isUnlocked;
    private boolean wasUploaded;
    private boolean wasPlayed;
    private boolean successEarned;
    /**
     * Starts as Local until setCategoryDatabaseType replaces it.
     */
    private CategoryDatabaseType categoryDatabaseType = CategoryDatabaseType.Local;
    /**
     * Number of 1 entries found by the last parse in getSuccessGuessAsArray; it stays 0 until that
     * parse runs.
     */
    private int successGuessCount;
    private boolean canHighlight;

    public boolean canHighlight() {
        return canHighlight;
    }

    // ak ma 4 slova : 0|0|0|0
    public void generateSuccessGuess() {
        getWordsAsArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i<getWordsCount(); i++) {
            // The separator goes only between entries, never at the start or the end.
            if (stringBuilder.length() != 0) {
                stringBuilder.append("|");
            }
            stringBuilder.append("0");
        }
        successGuess = stringBuilder.toString();
    }

    public int getAllowed() {
        return allowed;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the localized unknown-author text from the given resources when author is null or
     * empty, so callers get a displayable name either way.
     */
    public String getAuthorName(Resources resources) {
        if (!TextUtils.isEmpty(author)) {
            return author;
        } else {
            return resources.getString(R.string.letsplay_author_unknown);
        }
    }

    public CategoryDatabaseType getCategoryDatabaseType() {
        return categoryDatabaseType;
    }

    public String getCategoryDisplayName() {
        return StringUtils.firstLetterUpper(categoryDisplayName);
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

    /**
     * Maps the raw categoryType string through CategoryType.getCategory, the same lookup that
     * getImg uses.
     */
    public CategoryType getCategoryTypeAsEnum() {
        return CategoryType.getCategory(categoryType);
    }

    public String getCategoryUUID() {
        return categoryUUID;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public int getEarnedCoins() {
        return earnedCoins;
    }

    public boolean getEnabled() {
        return enabled == 1;
    }

    public int getImg() {
        return CategoryType.getCategory(categoryType).getImgId();
    }

    public String getLanguage() {
        return language;
    }

    public int getPriceCoins() {
        return priceCoins;
    }

    public String getSuccessGuess() {
        return successGuess;
    }

    /**
     * Parses only when words is non-empty, successGuess is non-null and the cache is empty. For
     * example, 1|0|1 yields [1, 0, 1] and sets successGuessCount to 2. An entry that is not an
     * integer is logged and skipped, so the list can end up shorter than the word list. With no
     * words or a null successGuess, the empty list is returned and the count is left unchanged.
     */
    public ArrayList<Integer> getSuccessGuessAsArray() {
        if (hasWords() && successGuess != null && successArray.isEmpty()) {
            successArray.clear();
            // The pipe is escaped because String.split takes a regex, and a bare | would match the
            // empty string and split between every character.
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
     * Runs the parser first so the count is filled; once the cache exists, the count is not
     * recomputed.
     */
    public int getSuccessGuessCount() {
        getSuccessGuessAsArray();
        return successGuessCount;
    }

    public String getWords() {
        return words;
    }

    /**
     * Splits words on the pipe into the cached list on the first call while words is non-empty, so
     * cat|dog|sun gives three entries. String.split drops trailing empty pieces, so cat|dog| gives
     * two. The live cached list is returned, so a caller that changes it also changes what later
     * calls see.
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

    /**
     * The split is forced first; the result is 0 when words is null or empty.
     */
    public int getWordsCount() {
        getWordsAsArray();
        return wordsArray.size();
    }

    public boolean hasAuthor() {
        return !TextUtils.isEmpty(author);
    }

    public boolean hasCategoryUUID() {
        return !TextUtils.isEmpty(categoryUUID);
    }

    public boolean hasWords() {
        return !TextUtils.isEmpty(words);
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategoryDatabaseType(CategoryDatabaseType categoryDatabaseType) {
        this.categoryDatabaseType = categoryDatabaseType;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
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

    public void setCategoryUUID(String categoryUUID) {
        this.categoryUUID = categoryUUID;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setEarnedCoins(int earnedCoins) {
        this.earnedCoins = earnedCoins;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setHighlight(boolean highlight) {
        canHighlight = highlight;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlayed(boolean played) {
        wasPlayed = played;
    }

    public void setPriceCoins(int priceCoins) {
        this.priceCoins = priceCoins;
    }

    public void setSuccessEarned(boolean successEarned) {
        this.successEarned = successEarned;
    }

    public void setSuccessGuess(String successGuess) {
        this.successGuess = successGuess;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public void setUploaded(boolean uploaded) {
        wasUploaded = uploaded;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public boolean successEarned() {
        return successEarned;
    }

    /**
     * Lists the stored and state fields but leaves out canHighlight, categoryDisplayName,
     * successGuessCount and the cached lists.
     */
    @Override
    public String toString() {
        return "Category{" +
                "id='" + getId() + '\'' +
                ", databaseId='" + databaseId + '\'' +
                ", deviceUUID='" + deviceUUID + '\'' +
                ", isUnlocked='" + isUnlocked + '\'' +
                ", wasUploaded='" + wasUploaded + '\'' +
                ", wasPlayed='" + wasPlayed + '\'' +
                ", successEarned='" + successEarned + '\'' +
                ", categoryUUID='" + categoryUUID + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", categoryImg='" + categoryImg + '\'' +
                ", language='" + language + '\'' +
                ", priceCoins=" + priceCoins +
                ", allowed='" + allowed + '\'' +
                ", earnedCoins=" + earnedCoins +
                ", author=" + author +
                ", createdAt='" + createdAt + '\'' +
                ", enabled='" + enabled + '\'' +
                ", categoryDatabaseType='" + categoryDatabaseType + '\'' +
                ", words=" + words +
                ", successGuess=" + successGuess +
                '}';
    }

    public boolean wasPlayed() {
        return wasPlayed;
    }

    public boolean wasUploaded() {
        return wasUploaded;
    }
}
