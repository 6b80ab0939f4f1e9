/*
 * Immutable snapshot of an app's storage use in bytes that can be passed in a Parcel. The public
 * constructor derives totalBytes, while the Parcel constructor reads all four longs in the order
 * writeToParcel writes them, including the stored total. CREATOR builds instances from a Parcel
 * and sizes new arrays.
 */
package com.quavorio.gameguardian.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppSize implements Parcelable {

    public final long appBytes;
    
    public final long dataBytes;
    
    public final long cacheBytes;
    
    public final long totalBytes;

    private int sizeSeedA;
    private int sizeSeedB;
    private int sizeSeedC;

    public AppSize(long appBytes, long dataBytes, long cacheBytes) {
        this.appBytes = appBytes;
        this.dataBytes = dataBytes;
        this.cacheBytes = cacheBytes;
        // Cache is left out of the total: 1000 app, 300 data and 50 cache bytes give totalBytes
        // 1300, the value AppInfo.BY_SIZE sorts on. A sum past Long.MAX_VALUE wraps to a negative
        // number.
        totalBytes = appBytes + dataBytes;
        initFields();
    }

    protected AppSize(Parcel in) {
        appBytes = in.readLong();
        dataBytes = in.readLong();
        cacheBytes = in.readLong();
        // The total is read back as stored, not recomputed, so it keeps the sender's value.
        totalBytes = in.readLong();
        initFields();
    }

    public String initFields() {
        sizeSeedA = 49;
        sizeSeedB = 48;
        sizeSeedC = 46;
        return "lMGIj8AojhrX8rtfmi72";
    }

    @Override
    public int describeContents() {
        initFields();
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeLong(appBytes);
        dest.writeLong(dataBytes);
        dest.writeLong(cacheBytes);
        dest.writeLong(totalBytes);
        initFields();
    }

    @SuppressWarnings("unused")
    public static final Creator<AppSize> CREATOR = new Creator<AppSize>() {
        private int seedB;
        private int seedA;

        {
            initCreator();
        }

        @Override
        public AppSize createFromParcel(Parcel in) {
            AppSize size = new AppSize(in);
            initCreator();
            return size;
        }

        public String initCreator() {
            seedA = 84;
            seedB = 81;
            return "rQ3ZH38RkKDrwicMpuHd";
        }

        @Override
        public AppSize[] newArray(int size) {
            AppSize[] sizes = new AppSize[size];
            initCreator();
            return sizes;
        }
    };
}
