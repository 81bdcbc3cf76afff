/*
 * Holds one word in a round, with two guess fields, the coins for the word and the time taken to
 * guess it. guessedValue comes in through the constructor and currentGuess is set later through
 * its setter. Only currentGuess decides isSuccess, and it is also the field that
 * Result.setWordsData reads together with coins. generateData fills guessedValue, coins and
 * guessedTime with random values.
 */
package talravex.jan.charades.models;

import java.util.Random;

public class GameModel {
    private String word;
    private int guessedValue;
    private int currentGuess;
    private int coins;
    private long guessedTime;

    public GameModel(String word, int guessedValue) {
        this.word = word;
        this.guessedValue = guessedValue;
    }

    /**
     * Ranges: guessedValue is 0 or 1, coins 0 to 9, and guessedTime 0 to 9000 in steps of 1000, so
     * a draw of 4 gives 4000. A new Random is created on each call, and word and currentGuess are
     * not touched.
     */
    public void generateData() {
        Random random = new Random();
        guessedValue = random.nextBoolean() ? 1 : 0;
        coins = random.nextInt(10);
        guessedTime = random.nextInt(10) * 1000L;
    }

    public int getCoins() {
        return coins;
    }

    public int getCurrentGuess() {
        return currentGuess;
    }

    public long getGuessedTime() {
        return guessedTime;
    }

    public int getGuessedValue() {
        return guessedValue;
    }

    public String getWord() {
        return word;
    }

    /**
     * Reads currentGuess, not guessedValue; currentGuess starts at 0, so a freshly built model is
     * not a success.
     */
    public boolean isSuccess() {
        return currentGuess == 1;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCurrentGuess(int currentGuess) {
        this.currentGuess = currentGuess;
    }

    public void setGuessedTime(long guessedTime) {
        this.guessedTime = guessedTime;
    }

    /**
     * Stores now minus startTime, both in System.currentTimeMillis terms, so a startTime taken
     * 2500 ms earlier stores 2500.
     */
    public void setGuessedTimeWithDiff(long startTime) {
        this.guessedTime = System.currentTimeMillis() - startTime;
    }

    public void setGuessedValue(int guessedValue) {
        this.guessedValue = guessedValue;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "GameModel{" +
                "word='" + word + '\'' +
                ", guessedValue=" + guessedValue +
                ", currentGuess=" + currentGuess +
                ", coins=" + coins +
                ", guessedTime=" + guessedTime +
                '}';
    }
}
