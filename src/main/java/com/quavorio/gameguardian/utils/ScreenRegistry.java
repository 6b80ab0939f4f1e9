/*
 * Two parallel arrays, where index i pairs a fragment class name with its title resource. For
 * example, index 3 pairs CpuInfoFragment with title_cpu_info. Both arrays hold nine entries, so a
 * new screen must go into both at the same position.
 */
package com.quavorio.gameguardian.utils;

import com.quavorio.gameguardian.R;

public final class ScreenRegistry {

    public static final String[] fragmentClassNames = new String[]
            {
                    "DashboardFragment",
                    "DeviceInfoFragment2",
                    "DeviceInfoFragment",
                    "CpuInfoFragment",
                    "DisplayInfoFragment",
                    "BatteryFragment",
                    "MemoryFragment",
                    "SensorListFragment",
                    "AppsFragment"
            };

    /**
     * Names and titles do not match in wording: DeviceInfoFragment2 takes title_general_info, and
     * DeviceInfoFragment takes title_device_ids.
     */
    public static final int[] titleResIds = new int[]
            {
                    R.string.title_dashboard,
                    R.string.title_general_info,
                    R.string.title_device_ids,
                    R.string.title_cpu_info,
                    R.string.title_display_info,
                    R.string.title_battery_info,
                    R.string.title_memory_info,
                    R.string.title_sensors_info,
                    R.string.title_apps_info
            };

}
