/*
 * The menu sections: main menu, settings, stats and customization.
 */
package talravex.jan.charades.enums;

public enum MenuState {
    MainMenu, Settings, Stats,Customization
}
