/*
 * Describes one row of a credits list, built by one of three constructors as an image, a text line
 * or a delimiter flag. An imgId of -1 marks a row with no image, and hasImg tests for exactly that
 * value.
 */
package talravex.jan.charades.models;

public class CreditsModel {
    private String text;
    private int imgId;
    private boolean displayDelimiter;

    /**
     * Image row: text stays null and the delimiter flag stays false. Passing -1 here would make
     * hasImg return false.
     */
    public CreditsModel(int imgId) {
        this.imgId = imgId;
    }

    /**
     * Text row: imgId is set to -1 so hasImg reports no image.
     */
    public CreditsModel(String text) {
        imgId = -1;
        this.text = text;
    }

    public CreditsModel(boolean displayDelimiter) {
        imgId = -1;
        this.displayDelimiter = displayDelimiter;
    }

    public int getImgId() {
        return imgId;
    }

    public String getText() {
        return text;
    }

    public boolean hasDelimiter() {
        return displayDelimiter;
    }

    public boolean hasImg() {
        return imgId != -1;
    }

    public void setDisplayDelimiter(boolean displayDelimiter) {
        this.displayDelimiter=  displayDelimiter;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "CreditsModel{" +
                "text='" + text + '\'' +
                ", imgId=" + imgId +
                ", displayDelimiter=" + displayDelimiter +
                '}';
    }
}
