/*
 * Checks the app's plain rules directly, without starting any screen: AppInfo's three comparators,
 * the system-app test, fallbacks for stored filter and sort codes, AppSize totals with their
 * Parcel round trip, and the time formats. PackageInfo objects are built by hand and wrapped in
 * AppInfo with the test application's PackageManager.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.quavorio.gameguardian.model.AppFilter;
import com.quavorio.gameguardian.model.AppInfo;
import com.quavorio.gameguardian.model.AppSize;
import com.quavorio.gameguardian.model.SortOrder;
import com.quavorio.gameguardian.utils.AppUtils;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The rules under the apps list and the details dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsRulesTest {

    private static PackageInfo packageInfo(String label, long installed, int flags, String sourceDir) {
        PackageInfo pi = new PackageInfo();
        // The package name is the lowercased label under com.example, e.g. "Zoo" gives
        // com.example.zoo.
        pi.packageName = "com.example." + label.toLowerCase(Locale.ROOT);
        pi.versionName = "1.0";
        pi.firstInstallTime = installed;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.publicSourceDir = sourceDir;
        return pi;
    }

    private static AppInfo app(String label, long installed, long appBytes) {
        AppInfo ai = new AppInfo(packageInfo(label, installed, 0, "/data/app/base.apk"),
                RuntimeEnvironment.getApplication().getPackageManager());
        // Only application bytes are set, so BY_SIZE compares exactly these numbers.
        ai.setSize(new AppSize(appBytes, 0, 0));
        return ai;
    }

    @Test
    public void comparatorsOrderByLabelSizeAndNewestInstall() {
        // Zoo is installed at 300 with 10 bytes, apple at 100 with 20 bytes, and Mid has install
        // time 0 with 20 bytes.
        AppInfo zoo = app("Zoo", 300, 10), apple = app("apple", 100, 20), unknown = app("Mid", 0, 20);

        // labels compare case-sensitively: upper case first
        assertTrue(AppInfo.BY_LABEL.compare(zoo, apple) < 0);
        // largest first, equal sizes tie
        assertTrue(AppInfo.BY_SIZE.compare(apple, zoo) < 0);
        // Both are 20 bytes.
        assertEquals(0, AppInfo.BY_SIZE.compare(apple, unknown));
        // newest first; an unknown install time ties with anything
        assertTrue(AppInfo.BY_INSTALL_TIME.compare(zoo, apple) < 0);
        // Install time 0 counts as unknown, so Mid ties even with the newest, Zoo.
        assertEquals(0, AppInfo.BY_INSTALL_TIME.compare(unknown, zoo));
        assertEquals(AppInfo.BY_INSTALL_TIME, SortOrder.SORT_BY_INSTALLATION.comparator);
    }

    @Test
    public void systemAppNeedsSystemFlagAndSystemLocation() {
        assertTrue(AppInfo.isSystemApp(packageInfo("A", 0, ApplicationInfo.FLAG_SYSTEM, "/system/app/A.apk")));
        // A null source dir doesn't stop the updated-system flag from counting.
        assertTrue(AppInfo.isSystemApp(packageInfo("B", 0, ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, null)));
        // an updated system app living under /data counts as a user app
        assertFalse(AppInfo.isSystemApp(packageInfo("C", 0, ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "/data/app/C.apk")));
        // The location alone isn't enough without a system flag.
        assertFalse(AppInfo.isSystemApp(packageInfo("D", 0, 0, "/system/app/D.apk")));
    }

    @Test
    public void unknownStoredChoicesFallBack() {
        assertEquals(AppFilter.USER_APPS, AppFilter.fromId(0));
        assertEquals(AppFilter.SYSTEM_APPS, AppFilter.fromId(AppFilter.SYSTEM_APPS.id));
        assertEquals(SortOrder.SORT_BY_NAME, SortOrder.fromCode(0));
        // A negative code falls back to name order too.
        assertEquals(SortOrder.SORT_BY_NAME, SortOrder.fromCode(-7));
        assertEquals(SortOrder.SORT_BY_SIZE, SortOrder.fromCode(SortOrder.SORT_BY_SIZE.code));
    }

    @Test
    public void totalLeavesOutCacheAndSurvivesParcel() {
        AppSize size = new AppSize(10, 5, 3);
        // 10 app bytes plus 5 data bytes; the 3 cache bytes stay out.
        assertEquals(15, size.totalBytes);

        AppInfo ai = app("Zoo", 300, 0);
        ai.setSize(size);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ai, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        AppInfo copy = parcel.readParcelable(AppInfo.class.getClassLoader());
        // Returns the parcel to its pool once the copy is read.
        parcel.recycle();

        assertEquals(ai, copy);
        // The label, version, system flag and install time of 300 all survive the round trip.
        assertEquals("Zoo 1.0 false 300", copy.label + " " + copy.versionName + " " + copy.system + " " + copy.packageInfo.firstInstallTime);
        AppSize s = copy.getSize();
        assertArrayEquals(new long[]{10, 5, 3, 15}, new long[]{s.appBytes, s.dataBytes, s.cacheBytes, s.totalBytes});
    }

    @Test
    public void dateTimeIsShortTimeThenShortDateAndEmptyWhenUnset() {
        Locale locale = Locale.getDefault();
        DateTimeZone zone = DateTimeZone.getDefault();
        try {
            // The expected strings below hold only for a US locale in UTC. The finally block puts
            // back the JVM-wide defaults for the other tests.
            Locale.setDefault(Locale.US);
            DateTimeZone.setDefault(DateTimeZone.UTC);
            // 2023-11-14 22:13:20 UTC; newer JDKs put a narrow space before PM
            assertEquals("10:13 PM 11/14/23", AppUtils.TimeUtils.formatDateTime(1_700_000_000_000L).replace('\u202f', ' '));
            assertEquals("11/14/23", AppUtils.TimeUtils.formatDate(1_700_000_000_000L));
            // A time of 0 or a negative time reads as unset and gives an empty string.
            assertEquals("", AppUtils.TimeUtils.formatDateTime(0));
            assertEquals("", AppUtils.TimeUtils.formatTime(-1));
        } finally {
            Locale.setDefault(locale);
            DateTimeZone.setDefault(zone);
        }
    }
}
