/*
 * Names the app's screens; each constant carries a string, returned by getFragmentName, that is
 * identical to its own name.
 */
package talravex.jan.charades.enums;

public enum AppState {
    Menu("Menu"), SelectLanguage("SelectLanguage"), About("About"),
    HowToPlay("HowToPlay"), SelectGame("SelectGame"), AddOrEditOwnCategory("AddOrEditOwnCategory"),
    BuyCoins("BuyCoins"),Statistics("Statistics");

    /**
     * Because every value equals name(), renaming a constant without changing its string would
     * make the two disagree.
     */
    private final String fmName;

    AppState(String fmName) {
        this.fmName = fmName;
    }

    public String getFragmentName() {
        return fmName;
    }
}
