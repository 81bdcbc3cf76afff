/*
 * The state of a single word during play: not yet shown, being guessed, guessed correctly or
 * wrong.
 */
package talravex.jan.charades.enums;

public enum GuessState {
    Unknown, Guess, Correct, Wrong
}
