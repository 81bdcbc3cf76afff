/*
 * Round length options, each holding seconds, a stored key, milliseconds and a label, with lookup
 * by key and cycling.
 */
package talravex.jan.charades.enums;

import talravex.jan.charades.R;

public enum RoundTime{
    /**
     * Arguments are seconds, key, milliseconds and label, in the constructor's order; the key is
     * ten times the seconds, so here 600 is the key and 60000 the milliseconds.
     */
    Seconds_60(60, 600,60000, R.string.round_seconds_60),
    Seconds_90(90, 900,90000, R.string.round_seconds_90),
    Seconds_120(120, 1200,120000, R.string.round_seconds_120),
    Seconds_150(150, 1500,150000, R.string.round_seconds_150);

    private final int secondLength;
    private final int millisLength;
    private final int length;
    private final int nameId;

    RoundTime(int secondLength, int length, int millisLength, int nameId) {
        this.secondLength = secondLength;
        this.millisLength = millisLength;
        this.length = length;
        this.nameId = nameId;
    }

    public int getSecondLength() {
        return secondLength;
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
     * Matches on the key, not on seconds: getTime(900) returns Seconds_90, while getTime(90)
     * matches nothing and only returns Seconds_90 as the fallback.
     */
    public static RoundTime getTime(int length){
        for(RoundTime roundTime : values()){
            if(roundTime.getLength() == length)
                return roundTime;
        }

        return Seconds_90;
    }

    /**
     * Cycles 60 → 90 → 120 → 150 → 60 seconds; a null argument returns Seconds_90, the same
     * default as getTime.
     */
    public static RoundTime getNext(RoundTime curRoundTime){
        if(curRoundTime == Seconds_60) return Seconds_90;
        if(curRoundTime == Seconds_90) return Seconds_120;
        if(curRoundTime == Seconds_120) return Seconds_150;
        if(curRoundTime == Seconds_150) return Seconds_60;

        return RoundTime.Seconds_90;
    }
}
