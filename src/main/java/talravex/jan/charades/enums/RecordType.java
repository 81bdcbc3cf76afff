/*
 * Screen recording setting with three options, each with an integer key and a label, plus lookup
 * and cycling.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum RecordType {
    Low(0,R.string.record_low),
    High(1,R.string.record_high),
    Off(2,R.string.record_off);

    private final int length;
    private final int nameId;

    RecordType(int length, int nameId) {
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
     * Key 0 is Low, 1 is High and 2 is Off; any other key returns Off.
     */
    public static RecordType getType(int length){
        for(RecordType recordType : values()){
            if(recordType.getLength() == length)
                return recordType;
        }

        return Off;
    }

    /**
     * Cycles Low → High → Off → Low; a null argument returns Off.
     */
    public static RecordType getNext(RecordType soundType){
        if(soundType == Low) return High;
        if(soundType == High) return Off;
        if(soundType == Off) return Low;

        return RecordType.Off;
    }
}
