/*
 * The phases of a game round, from preparing and the start countdown through play to a timeout or
 * all words guessed.
 */
package talravex.jan.charades.enums;

public enum GameState {
    Preparing,
    CountingStart,
    Playing,
    TimeOut,
    AllGuessed
}
