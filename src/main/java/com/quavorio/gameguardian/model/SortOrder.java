/*
 * Lists the ways an app list can be sorted. Each option pairs a numeric code, a string resource
 * for its label and an AppInfo comparator.
 */
package com.quavorio.gameguardian.model;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AppInstance;

import java.util.Comparator;

public enum SortOrder {

    SORT_BY_NAME(1, R.string.sort_by_name, AppInfo.BY_LABEL),
    SORT_BY_SIZE(2, R.string.sort_by_size, AppInfo.BY_SIZE),
    SORT_BY_INSTALLATION(3, R.string.sort_by_installation, AppInfo.BY_INSTALL_TIME);

    public final int code;
    public final int labelResId;
    public final Comparator<AppInfo> comparator;

    SortOrder(int code, int labelResId, Comparator<AppInfo> comparator) {
        this.code = code;
        this.labelResId = labelResId;
        this.comparator = comparator;
    }

    /**
     * Does a linear search over values(); an unknown code, such as 0 or 4, falls back to
     * SORT_BY_NAME instead of failing.
     */
    public static SortOrder fromCode(int code) {
        for (SortOrder sortOrder : values()) {
            if (sortOrder.code == code) {
                return sortOrder;
            }
        }
        return SORT_BY_NAME;
    }

    @Override
    public String toString() {
        // Resolves the label through the application singleton, so it only works once
        // AppInstance.onCreate has set that instance.
        return AppInstance.getInstance().getString(labelResId);
    }
}
