/*
 * Bonus time options, each holding seconds, the same span in milliseconds, and a label string
 * resource, with lookup by seconds and a step to the next option.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum BonusTime{
    Seconds_0(0,0, R.string.bonus_seconds_0),
    Seconds_3(3,3000, R.string.bonus_seconds_3),
    Seconds_5(5,5000, R.string.bonus_seconds_5),
    Seconds_9(9,9000, R.string.bonus_seconds_9);

    private final int length;
    private final int millisLength;
    private final int nameId;

    BonusTime(int length, int lengthMillis, int nameId) {
        this.length = length;
        this.millisLength = lengthMillis;
        this.nameId = nameId;
    }

    public int getLength() {
        return length;
    }

    public int getMillisLength() {
        return millisLength;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * Looks up by seconds; a length that is not listed falls back to Seconds_0, so getTime(4)
     * returns Seconds_0.
     */
    public static BonusTime getTime(int length){
        for(BonusTime roundTime : values()){
            if(roundTime.getLength() == length)
                return roundTime;
        }

        return Seconds_0;
    }

    /**
     * Steps 0 → 3 → 5 → 9 seconds, and wraps from Seconds_9, or from null, back to Seconds_0.
     */
    public static BonusTime getNext(BonusTime curRoundTime){
        if(curRoundTime == Seconds_0) return Seconds_3;
        if(curRoundTime == Seconds_3) return Seconds_5;
        if(curRoundTime == Seconds_5) return Seconds_9;

        return BonusTime.Seconds_0;
    }
}
