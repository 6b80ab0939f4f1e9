/*
 * Holds six counters that resetFlags sets to fixed values, and resetFlags returns a constant
 * string.
 */
package com.quavorio.gameguardian.utils;

class LocaleManagerState {
    private int delayCount, retryDelay, sleepInterval, waitCount, idleCount, holdCount;

    public String resetFlags() {
        delayCount = 5;
        retryDelay = 23;
        sleepInterval = 97;
        waitCount = 72;
        idleCount = 23;
        holdCount = 87;
        return "qcZHKkvmfhS35Fv19RSw";
    }

}
