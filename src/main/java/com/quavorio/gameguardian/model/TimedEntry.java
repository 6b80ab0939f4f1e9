package com.quavorio.gameguardian.model;

import com.quavorio.gameguardian.utils.MemoryUtils;

/**
 * Holds a total and a free byte count plus a label; the text getters pass the raw longs to
 * MemoryUtils.formatBytes.
 */
public class TimedEntry {

    private long total;
    private long free;
    private String label;

    public TimedEntry() {

    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public String getTotalText() {
        return MemoryUtils.formatBytes(getTotal());
    }

    public void setFree(long free) {
        this.free = free;
    }

    public long getFree() {
        return free;
    }

    public String getFreeText() {
        return MemoryUtils.formatBytes(getFree());
    }

    /**
     * A free count of 0 counts as not yet read, so the used count is 0 until it is set.
     */
    public long getUsed() {
        if (free != 0) {
            return total - free;
        } else {
            return 0;
        }
    }

    public String getUsedText() {
        return MemoryUtils.formatBytes(getUsed());
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
