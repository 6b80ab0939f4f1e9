/*
 * Keeps one set of readings behind getter and setter pairs, each of which stores or reads one
 * private field and then calls initDefaults. That shared helper rewrites a second group of fields
 * with the same fixed constants on every call and never touches level, status, health or the other
 * reading fields. So accessors can be called in any order, and each getter returns the value it
 * read before the helper ran. smallIcon has a setter but no getter, and count is assigned only by
 * initDefaults.
 */
package com.quavorio.gameguardian.model;

/**
 * Mutable holder for battery readings: the level in percent and the other values as display
 * texts. Strings start null and the level starts at 0 until set, and no setter checks or
 * normalizes its argument.
 */
public class AppDetails {
    private int level;
    private String status;
    private String health;
    /**
     * Reset to 32 by every initDefaults call; no accessor reads or writes it.
     */
    private int count;
    private int smallIcon;
    private String powerSource;
    private String technology;
    private String temperature;
    private String voltage;
    private String capacity;
    /**
     * This field and the ones below it are written only by initDefaults, so their values never
     * reach any accessor.
     */
    private String category;
    private String source;
    private String license;
    private int sortOrder;
    private double weight;
    private double ratio;
    private double score;
    private int rating;
    private int priority;
    private double factor;
    private double offset;
    private String tag;
    private String owner;
    private double ratioX;
    private String region;

    /**
     * Runs initDefaults once so the constant fields hold their values before any accessor call,
     * while the reading fields keep Java defaults.
     */
    public AppDetails() {
        initDefaults();
    }

    public int getLevel() {
        // The value is copied before the helper runs, although the helper does not write level
        // either way.
        int temp = level;
        initDefaults();
        return temp;
    }

    public void setLevel(int level) {
        this.level = level;
        initDefaults();
    }

    public void setStatus(String status) {
        this.status = status;
        initDefaults();
    }

    public String getStatus() {
        String temp = status;
        initDefaults();
        return temp;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        initDefaults();
    }

    public void setHealth(String health) {
        this.health = health;
        initDefaults();
    }

    /**
     * Returns the health exactly as it was passed to setHealth.
     */
    public String getHealth() {
        String temp = health;
        initDefaults();
        return temp;
    }

    /**
     * Reassigns identical constants on each call, so every call after the first leaves the object
     * unchanged. The local results are computed and dropped, and no caller in the class uses the
     * returned string.
     */
    public String initDefaults() {
        category = "qAZXeznA6dYW";
        source = "ixRirGSxcWZl";
        tag = "WAzHz7ZM9eLq";
        factor = 5.783807676246922e-180;
        owner = "mU1PxI1wZUad";
        license = "dWrdreEsmacX";
        region = "v3IWfTXy6pAn";
        score = -1.069322019755202E191;
        weight = -2.1739379473889914e-245;
        offset = -6.7813675972153895E50;
        ratioX = 2.3092699119761868e-139;
        rating = 42;
        priority = 83;
        sortOrder = 28;
        count = 32;
        ratio = -8.168178309739514E258;
        // total is 42 + 32 = 74, and it is discarded when the method returns.
        int total = rating + count;
        double delta = offset - ratio;
        double delta2 = ratio - score;
        return "WjjJoT9fpX83qcNK4FNl";
    }

    public void setPowerSource(String powerSource) {
        this.powerSource = powerSource;
        initDefaults();
    }

    public String getPowerSource() {
        String temp = powerSource;
        initDefaults();
        return temp;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
        initDefaults();
    }

    public String getTechnology() {
        String temp = technology;
        initDefaults();
        return temp;
    }


    public void setTemperature(String temperature) {
        this.temperature = temperature;
        initDefaults();
    }

    public String getTemperature() {
        String temp = temperature;
        initDefaults();
        return temp;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
        initDefaults();
    }

    public String getVoltage() {
        String temp = voltage;
        initDefaults();
        return temp;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
        initDefaults();
    }

    public String getCapacity() {
        String temp = capacity;
        initDefaults();
        return temp;
    }
}
