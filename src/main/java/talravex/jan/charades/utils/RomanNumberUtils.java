/*
 * Converts ints to Roman numerals greedily from the largest value down, with the subtractive pairs
 * kept as values of their own.
 */
package talravex.jan.charades.utils;

public class RomanNumberUtils {

    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] LETTERS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * 1 gives "I", 4 "IV", 14 "XIV".
     */
    public static String toRoman(int number) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            // Numbers of 0 or below pass every loop and give ""; 4000 repeats M to give "MMMM".
            while (number >= VALUES[i]) {
                builder.append(LETTERS[i]);
                number -= VALUES[i];
            }
        }
        return builder.toString();
    }
}
