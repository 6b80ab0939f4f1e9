/*
 * A mutable holder of three public ints, which start at zero unless passed in.
 */
package com.quavorio.gameguardian.model;

public class IntTriplet {

    public int first;
    public int second;
    public int third;

    public IntTriplet() {
    }

    public IntTriplet(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
