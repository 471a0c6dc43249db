/*
 * Plain holder for one timed entry: start and end in milliseconds, a sequence number, a duration
 * and a label, each set and read independently without validation.
 */
package com.selnevia.breastWorkout03.modle;

public class TimeRecord {
    private long startMillis, endMillis;
    private int sequence;
    /**
     * Setting start or end does not update duration; callers keep the three consistent themselves.
     */
    private int duration;
    private String label;

    public long getStartMillis() {
        return this.startMillis;
    }

    public long getEndMillis() {
        return this.endMillis;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getLabel() {
        return this.label;
    }

    public void setStartMillis(long millis) {
        this.startMillis = millis;
    }

    public void setEndMillis(long millis) {
        this.endMillis = millis;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDuration(int dur) {
        this.duration = dur;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
