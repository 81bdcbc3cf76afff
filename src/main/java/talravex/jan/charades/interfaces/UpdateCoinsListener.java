/*
 * Callback passing a coin amount and an isProcedural flag together.
 */
package talravex.jan.charades.interfaces;

public interface UpdateCoinsListener {
    void addCoins(int amount, boolean isProcedural);
}
