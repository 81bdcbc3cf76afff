/*
 * Vibration setting with an integer key and a label, which can be toggled.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum VibrationType {
    VibrationOn(0,R.string.vibration_on),
    VibrationOff(1,R.string.vibration_off);

    private final int length;
    private final int nameId;

    VibrationType(int length, int nameId) {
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
     * Key 0 is VibrationOn and 1 is VibrationOff; any other key returns VibrationOn.
     */
    public static VibrationType getType(int length){
        for(VibrationType vibrationType : values()){
            if(vibrationType.getLength() == length)
                return vibrationType;
        }

        return VibrationOn;
    }

    /**
     * Toggles on and off; a null argument returns VibrationOn.
     */
    public static VibrationType getNext(VibrationType vibrationType){
        if(vibrationType == VibrationOn) return VibrationOff;

        return VibrationType.VibrationOn;
    }
}
