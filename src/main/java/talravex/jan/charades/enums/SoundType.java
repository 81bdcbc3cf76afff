/*
 * Sound setting with an integer key and a label, which can be toggled.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum SoundType {
    SoundOn(0,R.string.sound_on),
    SoundOff(1,R.string.sound_off);

    private final int length;
    private final int nameId;

    SoundType(int length, int nameId) {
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
     * Key 0 is SoundOn and 1 is SoundOff; any other key returns SoundOn.
     */
    public static SoundType getType(int length){
        for(SoundType soundType : values()){
            if(soundType.getLength() == length)
                return soundType;
        }

        return SoundOn;
    }

    /**
     * Toggles on and off; null yields SoundOn.
     */
    public static SoundType getNext(SoundType soundType){
        if(soundType == SoundOn) return SoundOff;

        return SoundType.SoundOn;
    }
}
