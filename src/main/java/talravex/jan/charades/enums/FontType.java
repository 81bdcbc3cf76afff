package talravex.jan.charades.enums;

/**
 * The font codes of the CustomView font attribute.
 */
public enum FontType {
    Italic(1), Light(2), Bold(3), Regular(4), Medium(5), Thin(6);

    private final int value;

    FontType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
