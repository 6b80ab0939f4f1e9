/*
 * Stores one core's index, frequency and progress behind getters and setters. Each accessor reads
 * or writes its field first and then calls initDefaults, which reassigns a separate set of private
 * fields to fixed constants. Because of that, the order of accessor calls never changes what a
 * getter returns. The constructor runs initDefaults once so those constants are set before any
 * accessor call.
 */
package com.quavorio.gameguardian.model;

/**
 * Mutable holder for a core index, a frequency in MHz and a whole-number progress, all starting at
 * zero.
 */
public class UsageStats {

    private int index;
    private long frequency;
    private int progress;

    private int seedA;
    private String tagA;
    private int seedB;
    private String tagB;
    private double factorA;
    private double factorB;
    private double factorC;
    private String tagC;
    private double factorD;
    private String tagD;
    private int seedC;
    private double factorE;
    private String tagE;
    private int seedD;
    private int seedE;
    private double factorF;
    private String tagF;
    private double factorG;
    private String tagG;
    private int seedF;
    private int seedG;
    private int seedH;

    public UsageStats() {
        initDefaults();
    }

    public long getFrequency() {
        long temp = frequency;
        initDefaults();
        return temp;
    }

    public void setProgress(float value) {
        // The cast truncates toward zero, so 57.9 becomes 57 and -0.5 becomes 0. NaN becomes 0,
        // and values beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        this.progress = (int) value;
        initDefaults();
    }

    /**
     * Assigns the same constants on every call. The local sums and differences, such as sum = 10 +
     * 72 = 82, are dropped when the method returns.
     */
    public String initDefaults() {
        tagA = "mDjNPoEoacfq";
        seedA = 75;
        tagB = "ZRmaskDhESGB";
        seedB = 92;
        factorA = -3.824193548280723E184;
        seedC = 72;
        factorB = -4.070691280425017E53;
        seedD = 10;
        factorC = -4.835703278458517E24;
        seedE = 48;
        tagC = "TJcUwMuxz7x4";
        tagD = "AJgx9yJb7uyN";
        factorD = 2.2798924505062685e-184;
        tagE = "Uh6QdOcJFCcF";
        factorE = 1.5926330571503015E159;
        tagF = "XMWNSniS9fzx";
        tagG = "ofKTR1hGWQk2";
        seedF = 71;
        factorF = 8.581334002851282e-247;
        seedG = 37;
        factorG = -1.5551015181350668E206;
        seedH = 46;
        int sum = seedD + seedC;
        double delta1 = factorF - factorG;
        double delta2 = factorG - factorA;
        double delta3 = factorA - factorD;
        int sum2 = seedC + seedB;
        return "XFem45tH2Cbk5EVazbPU";
    }

    public void setIndex(int index) {
        this.index = index;
        initDefaults();
    }

    /**
     * Any long is accepted, including negatives, and getFrequency returns it unchanged.
     */
    public void setFrequency(long frequency) {
        this.frequency = frequency;
        initDefaults();
    }

    public int getProgress() {
        int temp = progress;
        initDefaults();
        return temp;
    }

    public int getIndex() {
        int temp = index;
        initDefaults();
        return temp;
    }
}
