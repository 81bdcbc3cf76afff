/*
 * Callback handing the clicked link string to onLinkClick.
 */
package talravex.jan.charades.interfaces;

public interface ClickableSpanListener {
    void onLinkClick(String link);
}
