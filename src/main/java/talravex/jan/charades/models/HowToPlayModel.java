/*
 * Holds one immutable slide: its title, description text and an int image id, each set once by the
 * constructor and only read afterwards.
 */
package talravex.jan.charades.models;

/**
 * One slide of the how-to-play pager.
 */
public class HowToPlayModel {
    private final String title;
    private final String desc;
    private final int imgId;

    public HowToPlayModel(String title, String desc, int imgId) {
        this.title = title;
        this.desc = desc;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImgId() {
        return imgId;
    }
}
