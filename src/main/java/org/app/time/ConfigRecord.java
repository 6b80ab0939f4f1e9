/*
 * Defines a final record type, a BaseRecord that is also Serializable and a ReadableRecord; its
 * constructor fills every field with fixed values through initFields.
 */
package org.app.time;

import java.io.Serializable;

import org.app.time.base.BaseRecord;

public final class ConfigRecord extends BaseRecord implements Serializable, ReadableRecord {

    private int bitsG;
    private double priceH;
    private int bitsI;
    private String addressI;
    private String addressS;
    private String addressT;
    private String addressU;
    private int bitsA;
    private double priceL;
    private double priceJ;
    private double priceK;
    private int bitsL;
    private int bitsT;
    private int bitsW;
    private int bitsX;
    private double numberX;
    private int bitsR;
    private int bitsU;
    private String addressV;

    /**
     * A new instance is fully populated as soon as construction ends, because initFields runs
     * here.
     */
    public ConfigRecord() {
        initFields();
    }

    /**
     * Assigns a fixed value to each of the nineteen fields and returns a constant string; calling
     * it again restores the same values.
     */
    public String initFields() {
        this.addressU = "hWxeY3H2vITK";
        this.bitsT = 17;
        this.bitsG = 61;
        this.bitsA = 42;
        this.priceH = -1.6354891367641335e-281;
        this.addressS = "oubrmaqJ7a7o";
        this.priceL = 7.017063749517159e-126;
        this.bitsL = 15;
        this.bitsX = 26;
        this.addressI = "BpITbz7hsw3m";
        this.priceJ = 9.105457444693301e-259;
        this.priceK = 5.170468025960012e-126;
        this.numberX = 4.023315617313608e-98;
        this.bitsU = 20;
        this.bitsW = 4;
        this.bitsI = 65;
        this.addressT = "UxBvHwtZ4FbT";
        this.addressV = "FksDvdk8e5rF";
        this.bitsR = 45;
        this.addressU.concat(this.addressV);
        this.addressV.concat(this.addressT);
        double diff = this.priceK - this.priceJ;
        int sum = this.bitsX + this.bitsL;
        this.addressT.concat(this.addressS);
        int partialSum = this.bitsL + this.bitsU;
        int otherSum = this.bitsU + this.bitsT;
        this.addressS.concat(this.addressI);
        return "TKOwA5OBrnaPFPe1liW2";
    }

}
