/*
 * The tabs of the game selection screen, restored from a stored name.
 */
package talravex.jan.charades.enums;

public enum TabGameState {
    Categories, ToDownload, Downloaded, CreateOwn, Recordings;

    /**
     * Exact, case-sensitive name match, unlike CategoryType.getCategory; null or an unknown name
     * returns Categories.
     */
    public static TabGameState getState(String tabState){
        for(TabGameState state:TabGameState.values()){
            if(state.name().equals(tabState))
                return state;
        }

        return Categories;
    }
}
