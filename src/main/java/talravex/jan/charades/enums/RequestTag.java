/*
 * Labels for network requests, each carrying a string equal to its constant name, returned by
 * getValue.
 */
package talravex.jan.charades.enums;

public enum RequestTag {
    GetCategories("GetCategories"),
    GetDefaultCategories("GetDefaultCategories"),
    GetWords("GetWords"),
    LatestEarned("LatestEarned"),
    UploadWords("UploadWords");

    private final String value;

    RequestTag(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
