/*
 * Control modes (tilting the device or buttons), each with an integer key and a label, which can
 * be toggled.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum ControlsType {
    Turning(0,R.string.controls_turning),
    Buttons(1,R.string.controls_buttons);

    private final int length;
    private final int nameId;

    ControlsType(int length, int nameId) {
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
     * The length field acts as a key here: 0 is Turning and 1 is Buttons, and any other value
     * returns Turning.
     */
    public static ControlsType getType(int length){
        for(ControlsType controlsType : values()){
            if(controlsType.getLength() == length)
                return controlsType;
        }

        return Turning;
    }

    /**
     * Toggles between the two modes; null also yields Turning.
     */
    public static ControlsType getNext(ControlsType curControlsType){
        if(curControlsType == Turning) return Buttons;

        return Turning;
    }

}
