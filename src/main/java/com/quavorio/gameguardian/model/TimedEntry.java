package com.quavorio.gameguardian.model;

import com.quavorio.gameguardian.utils.MemoryUtils;

/**
 * Holds a start and end value plus a label; the text getters pass the raw longs to
 * MemoryUtils.formatBytes.
 */
public class TimedEntry {

    private long startTime;
    private long endTime;
    private String label;

    public TimedEntry() {

    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeText() {
        return MemoryUtils.formatBytes(getStartTime());
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeText() {
        return MemoryUtils.formatBytes(getEndTime());
    }

    /**
     * An endTime of 0 counts as not yet ended, so the duration is 0 until it is set.
     */
    public long getDuration() {
        if (endTime != 0) {
            return startTime - endTime;
        } else {
            return 0;
        }
    }

    public String getDurationText() {
        return MemoryUtils.formatBytes(getDuration());
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
