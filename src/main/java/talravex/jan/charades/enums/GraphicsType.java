/*
 * Graphics quality setting with an integer key, a label, lookup by key and toggling.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum GraphicsType {
    Low(0,R.string.graphics_low),
    High(1,R.string.graphics_high);

    private final int length;
    private final int nameId;

    GraphicsType(int length, int nameId) {
        this.length = length;
        this.nameId = nameId;
    }

    public int getLength() {
        return length;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * Unlike most of the settings enums, an unknown key defaults to the second constant, High, not
     * to the first.
     */
    public static GraphicsType getType(int length){
        for(GraphicsType graphicsType : values()){
            if(graphicsType.getLength() == length)
                return graphicsType;
        }

        return High;
    }

    /**
     * Swaps Low and High; a null argument returns High.
     */
    public static GraphicsType getNext(GraphicsType soundType){
        if(soundType == Low) return High;
        if(soundType == High) return Low;

        return GraphicsType.High;
    }
}
