/*
 * A plain holder that CpuInfoProvider fills through the setters. Screens read it back through
 * getters and two formatting helpers. copy gives a snapshot with new usage holders, so later
 * changes to this object's totalUsage or core entries do not reach the copy. getRunningCpuText
 * writes straight into a row's sub-rows, one per child of containerLayout. The number of sub-rows
 * inflated for that row therefore sets how many cores are listed, whatever coreCount says.
 */
package com.quavorio.gameguardian.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavorio.gameguardian.R;

import java.util.ArrayList;

/**
 * CPU details as CpuInfoProvider reads them from /proc and /sys: the static ones (processor,
 * instruction sets, features, hardware, governor, core count, frequency limits in MHz) and the
 * sampled usage (the total one and one per core listed in /proc/stat). In the usage holders the
 * progress is the usage percent.
 */
public class CpuInfo {

    private String processor;
    private String instructionSets;
    private String features;
    private String hardware;
    private String governor;
    private int coreCount;
    private long minFrequency;
    private long maxFrequency;
    /**
     * Both usage fields start non-null, so copy and getRunningCpuText work before any sampling.
     * With an empty list, every core reads as not running.
     */
    private UsageStats totalUsage = new UsageStats();
    private ArrayList<UsageStats> coreUsages = new ArrayList<>();

    /**
     * A copy that shares no usage holder with this one.
     */
    public CpuInfo copy() {
        CpuInfo info = new CpuInfo();
        info.processor = processor;
        info.instructionSets = instructionSets;
        info.features = features;
        info.hardware = hardware;
        info.governor = governor;
        info.coreCount = coreCount;
        info.minFrequency = minFrequency;
        info.maxFrequency = maxFrequency;
        // The new holder means sampling into this object leaves the copy's progress and frequency
        // unchanged.
        info.totalUsage = copy(totalUsage);
        // The copy gets its own ArrayList, so adding or removing cores here does not affect it.
        for (UsageStats usage : coreUsages) {
            info.coreUsages.add(copy(usage));
        }
        return info;
    }

    private static UsageStats copy(UsageStats usage) {
        UsageStats result = new UsageStats();
        result.setIndex(usage.getIndex());
        result.setFrequency(usage.getFrequency());
        result.setProgress(usage.getProgress());
        return result;
    }

    /**
     * The frequency limits as "min - max MHz", or null while the maximum is unknown (0).
     */
    public String getClockSpeed(Context context) {
        // For example, min 300 and max 2000 format as a range of 300 to 2000 through
        // cpu_clock_speed_range. A min of 0 still shows the range once max is known.
        return maxFrequency > 0
                ? context.getString(R.string.cpu_clock_speed_range, minFrequency, maxFrequency) : null;
    }

    /**
     * Fills the sub-rows of the running-CPU row, one a core: its name, its current frequency and
     * its usage. A core with no line in /proc/stat (offline, or not sampled yet) shows the unknown
     * text. Returns how many of the cores run, e.g. "4 of 8".
     */
    public String getRunningCpuText(Context context, AppViewHolder holder) {
        int rows = holder.containerLayout.getChildCount();
        int running = 0;
        // For example, 8 sub-rows and 4 core entries: rows 0 to 3 get frequency and usage, rows 4
        // to 7 the unknown text, and the summary reads 4 of coreCount.
        for (int i = 0; i < rows; i++) {
            View row = holder.containerLayout.getChildAt(i);
            ((TextView) row.findViewById(android.R.id.text1))
                    .setText(context.getString(R.string.cpu_core_title, i));
            String text = context.getString(R.string.unknown_word);
            // Cores are matched by list position, not by the entry's index field, so this relies
            // on coreUsages listing cores from 0 upward.
            if (i < coreUsages.size()) {
                running++;
                UsageStats usage = coreUsages.get(i);
                // A frequency of 0 shows as unknown, while the usage percent is still filled in.
                String frequency = usage.getFrequency() > 0
                        ? context.getString(R.string.cpu_frequency_mhz, usage.getFrequency()) : text;
                text = context.getString(R.string.cpu_core_text, frequency, usage.getProgress());
            }
            ((TextView) row.findViewById(android.R.id.text2)).setText(text);
        }
        // running can never be more than the number of sub-rows. coreCount comes from the static
        // data and may differ from both.
        return context.getString(R.string.cpu_running_summary, running, coreCount);
    }

    public String getProcessor() {
        return processor;
    }

    public void setProcessor(String processor) {
        this.processor = processor;
    }

    public String getInstructionSets() {
        return instructionSets;
    }

    public void setInstructionSets(String instructionSets) {
        this.instructionSets = instructionSets;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getGovernor() {
        return governor;
    }

    public void setGovernor(String governor) {
        this.governor = governor;
    }

    public int getCoreCount() {
        return coreCount;
    }

    public void setCoreCount(int coreCount) {
        this.coreCount = coreCount;
    }

    public void setMinFrequency(long minFrequency) {
        this.minFrequency = minFrequency;
    }

    public void setMaxFrequency(long maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    /**
     * The usage of all cores together (the aggregate "cpu" line of /proc/stat).
     */
    public UsageStats getTotalUsage() {
        return totalUsage;
    }

    public void setTotalUsage(UsageStats totalUsage) {
        // Keeps the caller's object itself, so later changes the caller makes to it show here.
        this.totalUsage = totalUsage;
    }

    public void setCoreUsages(ArrayList<UsageStats> coreUsages) {
        // Keeps the caller's list, not a copy. Later additions by the caller appear in
        // getRunningCpuText.
        this.coreUsages = coreUsages;
    }
}
