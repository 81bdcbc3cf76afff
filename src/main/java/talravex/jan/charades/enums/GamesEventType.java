package talravex.jan.charades.enums;

/**
 * Reward events. The numeric suffix is the count that triggers the event. The share events and
 * EARNED_COINS carry no count.
 */
public enum GamesEventType {
    CORRECT_GUESSED_WORDS_20, // = 20 correctly guessed words
    CORRECT_GUESSED_WORDS_100, // = 100 correctly guessed words
    CORRECT_GUESSED_WORDS_300, // = 300 correctly guessed words
    CORRECT_GUESSED_WORDS_500, // = 500 correctly guessed words
    CORRECT_GUESSED_WORDS_1000, // = 1000 correctly guessed words
    WRONG_GUESSED_WORDS_50, // = 50 wrongly guessed words
    WRONG_GUESSED_WORDS_200, // = 200 wrongly guessed words
    WRONG_GUESSED_WORDS_500, // = 500 wrongly guessed words
    WRONG_GUESSED_WORDS_1000, // = 1000 wrongly guessed words
    WRONG_GUESSED_WORDS_5000, // = 5000 wrongly guessed words
    ACCEPTED_ADDED_CATEGORY_1, // =  1 accepted added category
    ACCEPTED_ADDED_CATEGORY_5, // =  5 accepted added category
    ACCEPTED_ADDED_CATEGORY_10, // =  10 accepted added category
    SHARE_VIA_FACEBOOK, // = share score via facebook
    SHARE_VIA_TWITTER, // = share score via twitter
    SHARE_RECORDING, // = share recorded screen
    EARNED_COINS // = earned any coins while playing
}
