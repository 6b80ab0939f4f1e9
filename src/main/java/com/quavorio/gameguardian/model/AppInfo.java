/*
 * Describes one installed package as immutable identity fields plus a mutable size, and can travel
 * between Android components as a Parcelable. Instances come from a PackageInfo and
 * PackageManager, from a Parcel through CREATOR, or from only a package name. Equality and hashing
 * use the package name alone, so these forms compare equal when the names match. Three static
 * comparators order lists by size, install time or label. Most methods end by calling initFields,
 * which resets private fields that neither the parceled nor the compared data depends on.
 */
package com.quavorio.gameguardian.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class AppInfo implements Parcelable {

    public final String packageName;

    public final String label;
    
    public final String versionName;
    
    public final int versionCode;

    public final boolean system;

    /**
     * Null for instances built with the package-name constructor.
     */
    public final PackageInfo packageInfo;
    
    /**
     * Null until setSize is called; BY_SIZE reads it through getSize.
     */
    private AppSize size;

    private String category;

    private String displayName;

    private String iconPath;

    private double scoreA;

    private double scoreB;
    private double scoreC;
    private double scoreD;
    private int rankA;
    private int rankB;
    private String tag;
    private int flagsA;
    private int flagsB;

    public AppInfo(PackageInfo packageInfo, PackageManager pm) {
        this.packageInfo = packageInfo;

        packageName = packageInfo.applicationInfo.packageName;
        // loadLabel resolves the user-visible label through the given PackageManager, and its
        // CharSequence result is fixed as a String.
        label = packageInfo.applicationInfo.loadLabel(pm).toString();
        versionName = packageInfo.versionName;
        versionCode = packageInfo.versionCode;
        system = isSystemApp(packageInfo);
        initFields();
    }

    protected AppInfo(Parcel in) {
        // Reads fields in the order writeToParcel writes them: name, package info, version name,
        // version code, label, system byte, size. Changing one side without the other misaligns
        // every read that follows.
        packageName = in.readString();
        packageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
        versionName = in.readString();
        versionCode = in.readInt();
        label = in.readString();
        // The system flag travels as one byte, 0x01 for true and 0x00 for false.
        system = in.readByte() != 0x00;
        size = in.readParcelable(AppSize.class.getClassLoader());
        initFields();
    }

    /**
     * Both conditions must hold: a system or updated-system flag, and a source path that is
     * missing or under /system. For example, FLAG_SYSTEM with the path /data/app/x.apk gives
     * false.
     */
    public static boolean isSystemApp(PackageInfo pi) {
        boolean isSysApp = (pi.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        boolean isSysDir = (pi.applicationInfo.publicSourceDir == null) || pi.applicationInfo.publicSourceDir.startsWith("/system");
        return isSysApp && isSysDir;
    }

    /**
     * Sets only packageName; size stays null and the other fields take empty values.
     */
    public AppInfo(String packageName) {
        this.packageInfo = null;
        this.packageName = packageName;
        label = null;
        versionName = null;
        versionCode = 0;
        system = false;
        initFields();
    }

    public AppSize getSize() {
        AppSize n = size;
        initFields();
        return n;
    }
    
    public void setSize(AppSize size) {
        this.size = size;
        initFields();
    }

    @Override
    public int describeContents() {
        initFields();
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(packageName);
        dest.writeParcelable(packageInfo, flags);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(label);
        dest.writeByte((byte) (system ? 0x01 : 0x00));
        dest.writeParcelable(size, flags);
        initFields();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppInfo appInfo = (AppInfo) o;

        // Only packageName decides equality, consistent with hashCode, so a name-only AppInfo
        // finds a full entry in a HashSet or HashMap.
        boolean eq = packageName.equals(appInfo.packageName);
        initFields();
        return eq;

    }

    @Override
    public int hashCode() {
        int result = packageName.hashCode();
        initFields();
        return result;
    }

    /**
     * Sorts by totalBytes in descending order: totals of 500 and 200 give -1, so the larger comes
     * first. Both entries need a size set, because the getSize results are dereferenced directly.
     */
    public static final Comparator<AppInfo> BY_SIZE = new Comparator<AppInfo>() {
        private double factorA;
        private int seedG;
        private int seedA;
        private int seedE;
        private double factorB;
        private String tagA;
        private int seedB;
        private int seedD;
        private int seedF;
        private String tagB;
        private int seedC;

        {
            initComparator();
        }

        // Resets only the comparator's own private fields; compare's result does not depend on
        // them.
        public String initComparator() {
            seedA = 36;
            seedB = 96;
            factorA = -2.948523911863922e-236;
            tagA = "zqkKNBEyk1bJ";
            seedC = 24;
            factorB = 1.3139828978751922E195;
            seedD = 40;
            tagB = "goXy1DV8huA6";
            seedE = 81;
            seedF = 96;
            seedG = 17;
            int sum = seedE + seedB;
            double delta = factorB - factorA;
            return "teGl57m7fw7JhIW16x37";
        }

        @Override
        public int compare(AppInfo ac1, AppInfo ac2) {
            int sizeDiff;
            if (ac1.getSize().totalBytes > ac2.getSize().totalBytes) sizeDiff = -1;
            else if (ac1.getSize().totalBytes < ac2.getSize().totalBytes) sizeDiff = 1;
            else sizeDiff = 0;
            initComparator();
            return sizeDiff;
        }
    };
    
    /**
     * Puts newer installs first. With t1 = 100 and t2 = 200 the result is 1, so ac1 sorts after
     * ac2.
     */
    public static final Comparator<AppInfo> BY_INSTALL_TIME = new Comparator<AppInfo>() {
        private int seedG;
        private int seedH;
        private int seedE;
        private int seedD;
        private double factorA;
        private int seedF;
        private int seedB;
        private int seedA;
        private int seedC;
        private int seedJ;
        private int seedI;
        private String tagA;

        {
            initComparator();
        }

        public String initComparator() {
            seedA = 73;
            seedB = 84;
            seedC = 3;
            tagA = "WXLohOTE4UMB";
            factorA = 5.986310706507379E51;
            seedD = 35;
            seedE = 50;
            seedF = 79;
            seedG = 29;
            seedH = 55;
            seedI = 4;
            seedJ = 95;
            return "TxDOhlKh83gNNS2L3Xxx";
        }

        @Override
        public int compare(AppInfo ac1, AppInfo ac2) {
            long t1 = ac1.packageInfo.firstInstallTime;
            long t2 = ac2.packageInfo.firstInstallTime;

            int diff;
            // A time of 0 or less never wins. For t1 = 0 and t2 = 200 the first test fails on t1 >
            // 0 and the second on 200 < 0, so the pair counts as equal.
            if (t1 > 0 && t1 < t2) diff = 1;
            else if (t2 > 0 && t2 < t1) diff = -1;
            else diff = 0;

            initComparator();
            return diff;
        }
    };
    
    /**
     * Uses case-sensitive String.compareTo on the labels, so "Zoo" sorts before "apple".
     */
    public static final Comparator<AppInfo> BY_LABEL = new Comparator<AppInfo>() {
        private int seedA;
        private int seedB;

        {
            initComparator();
        }

        public String initComparator() {
            seedA = 66;
            seedB = 67;
            return "RFBhgzAgz2dShKoM8t4q";
        }

        @Override
        public int compare(AppInfo ac1, AppInfo ac2) {
            int compare = ac1.label.compareTo(ac2.label);
            initComparator();
            return compare;
        }
    };
    
    
    /**
     * Builds instances through the Parcel constructor; newArray returns an array of nulls of the
     * requested length.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        private double factorA;
        private int seedG;
        private int seedA;
        private int seedB;
        private int seedD;
        private String tagA;
        private int seedH;
        private int seedC;
        private int seedE;
        private int seedF;

        {
            initCreator();
        }

        @Override
        public AppInfo createFromParcel(Parcel in) {
            AppInfo appInfo = new AppInfo(in);
            initCreator();
            return appInfo;
        }

        @Override
        public AppInfo[] newArray(int size) {
            AppInfo[] appInfoList = new AppInfo[size];
            initCreator();
            return appInfoList;
        }

        public String initCreator() {
            seedA = 64;
            seedB = 12;
            seedC = 96;
            seedD = 51;
            seedE = 30;
            tagA = "VbbbGLrS2xNP";
            seedF = 46;
            seedG = 40;
            seedH = 65;
            factorA = 2.0837545102749545E239;
            return "Ywmjflk6aAfglBU8eGfK";
        }
    };


    /**
     * Reassigns fixed constants to private fields that no other member reads. String.concat
     * returns a new string and leaves both operands unchanged, so those results and the local
     * arithmetic are dropped.
     */
    public String initFields() {
        rankA = 50;
        tag = "hRNnZn8sNQyY";
        rankB = 18;
        flagsA = 16;
        scoreA = -3.997602561001927E260;
        scoreD = -1.3544439630010602E115;
        scoreB = -4.614553692807949E139;
        scoreC = 6.756558737692685E234;
        displayName = "U3GLFLd9raXx";
        flagsB = 31;
        category = "meGBv4lG4Z3W";
        iconPath = "HBrjcMkdCrAg";
        displayName.concat(tag);
        double temp1 = scoreB - scoreC;
        int temp2 = rankB + rankA;
        tag.concat(category);
        return "mcekVypHQj5NmJuyomaf";
    }
}
