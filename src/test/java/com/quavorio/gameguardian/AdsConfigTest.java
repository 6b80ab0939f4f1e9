/*
 * Starts the app through MainWindowTest under Robolectric and checks ads and config by moving the
 * main looper's clock instead of waiting in real time. Ad opens are counted from logged analytics
 * events. Remote config answers are set through the server-values map, and the network is switched
 * through the shadow ConnectivityManager. One recorder receiver collects broadcasts into the
 * actions list; the tests that need it register it, and it is unregistered after every test.
 * Static ad, analytics and config state is cleared before and after each test, so counts begin at
 * zero.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.activities.SettingsActivity;
import com.quavorio.gameguardian.utils.AdManager;
import com.quavorio.gameguardian.utils.PermissionHelper;
import com.quavorio.gameguardian.utils.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Ads, remote config, connectivity and permissions, met from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> actions = new ArrayList<>();
    /**
     * Records the action of every broadcast it gets, in order, for the assertions at the end of a
     * test.
     */
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    };

    @Before
    public void freshAds() {
        // AdManager and the stand-ins keep static state between tests in one sandbox.
        AdManager.destroyInterstitial();
        FirebaseAnalytics.getInstance(app).getLoggedEvents().clear();
        FirebaseRemoteConfig.getInstance().getServerValues().clear();
    }

    @After
    public void restoreConfig() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(recorder);
        FirebaseRemoteConfig.getInstance().getServerValues().clear();
        // Fetches again from the emptied server values and runs the looper, so the config work
        // finishes inside this test instead of spilling into the next.
        RemoteConfig.getInstance().fetchConfig();
        idle();
    }

    private static void idle() {
        // Runs every task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int seconds) {
        // Moves the looper's clock forward and runs the delayed tasks that fall due on the way.
        // This is how the ad timers are passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The bottom banner shows a loaded ad. */
    private static boolean bannerShown(Activity activity) {
        ViewGroup banner = activity.findViewById(R.id.adView);
        // isShown also needs every parent to be visible, and a child means an ad view was put into
        // the container.
        return banner.isShown() && banner.getChildCount() > 0;
    }

    private int opened(String adKind) {
        int count = 0;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            // An open appears as a buttons_clicked event whose button_name is the ad kind, e.g.
            // banner_ads or interstitial_ads.
            if ("buttons_clicked".equals(event.name)
                    && adKind.equals(event.params.getString("button_name")))
                count++;
        }
        return count;
    }

    private ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private void goOffline() {
        // Makes a disconnected Wi-Fi network the active one, marked not available.
        connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void bannerShowsOnceLoadedAndOpenedAdsAreCounted() {
        MainActivity main = MainWindowTest.startApp().get();

        // The top ad layout stays gone; only the bottom banner is used.
        assertEquals(View.GONE, main.findViewById(R.id.adViewTopLayout).getVisibility());
        assertTrue(bannerShown(main));
        ((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0).performClick();
        assertEquals(1, opened("banner_ads"));

        // 20 s after the start is the first moment an interstitial may show, so the next screen
        // opens one.
        wait(20);
        MainWindowTest.openSettings(main).get();
        assertEquals(1, opened("interstitial_ads"));
    }

    @Test
    public void interstitialWaits20sFirstThen120sAfterAClose() {
        MainActivity main = MainWindowTest.startApp().get();

        // Traced: at 19 s nothing shows and at 20 s the first interstitial shows. The next gap
        // counts from that one, so 119 s later there is still one and 120 s later there are two.
        wait(19);
        MainWindowTest.openSettings(main).get();
        assertEquals(0, opened("interstitial_ads"));
        wait(1);
        MainWindowTest.openSettings(main).get();
        assertEquals(1, opened("interstitial_ads"));

        wait(119);
        MainWindowTest.openSettings(main).get();
        assertEquals(1, opened("interstitial_ads"));
        wait(1);
        MainWindowTest.openSettings(main).get();
        assertEquals(2, opened("interstitial_ads"));
    }

    @Test
    public void offlineNothingLoadsAndNothingIsFetched() {
        // Kept so the network can be restored later.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Would turn ads off, but only if it is fetched, and offline it must not arrive.
        FirebaseRemoteConfig.getInstance().getServerValues().put("show_ads", false);
        goOffline();

        MainActivity main = MainWindowTest.startApp().get();
        wait(20);
        assertFalse(bannerShown(main));
        MainWindowTest.openSettings(main).get();
        assertEquals(0, opened("interstitial_ads"));

        // Back online: the offline starts fetched nothing, so ads are still on for the next screen.
        connectivity().setActiveNetworkInfo(online);
        // The banner shows on the screen opened after reconnecting, which proves show_ads=false
        // was never fetched while offline.
        assertTrue(bannerShown(MainWindowTest.openSettings(main).get()));
    }

    @Test
    public void activatedFalseFlagsTurnAdsOffFromTheNextScreen() {
        FirebaseRemoteConfig.getInstance().getServerValues().put("show_interstitial_ads", false);
        MainActivity main = MainWindowTest.startApp().get();
        wait(20);

        // Interstitials are off from the start while the banner stays on.
        SettingsActivity settings = MainWindowTest.openSettings(main).get();
        assertTrue(bannerShown(settings));
        assertEquals(0, opened("interstitial_ads"));

        FirebaseRemoteConfig.getInstance().getServerValues().put("show_ads", false);
        FirebaseRemoteConfig.getInstance().getServerValues().put("show_interstitial_ads", true);
        // The screen opened right after the change isn't checked. The one after it must have no
        // banner, and neither screen may open an interstitial even though its flag is now true.
        MainWindowTest.openSettings(main).get();
        assertFalse(bannerShown(MainWindowTest.openSettings(main).get()));
        assertEquals(0, opened("interstitial_ads"));
    }

    @Test
    public void networkGainedOrLostSendsTheConnectivityActionAndDeviceIdsRebind() {
        ActivityController<MainActivity> controller = MainWindowTest.startApp();
        MainActivity main = controller.get();
        ListView drawer = main.findViewById(R.id.navigationList);
        // Drawer position 2 is the device IDs screen, as the title check below confirms.
        drawer.performItemClick(null, 2, 2);
        idle();
        // the app is left and brought back before the network changes
        controller.pause().stop().restart().start().resume();
        assertEquals(main.getString(R.string.title_device_ids), main.getSupportActionBar().getTitle().toString());
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        final int[] rebinds = {0};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder,
                new IntentFilter("com.quavorio.gameguardian.connectivity_change_action"));

        // Each registered callback gets a loss and then a gain. With exactly one callback left
        // after the restart, this gives 2 broadcasts and 2 adapter changes; a second registration
        // would double both.
        for (ConnectivityManager.NetworkCallback callback : connectivity().getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        idle();

        assertEquals(2, actions.size());
        assertEquals(2, rebinds[0]);
    }

    @Test
    public void permissionResultCallsBackAndAGrantUpdatesTheScreens() {
        MainActivity main = MainWindowTest.startApp().get();
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder,
                new IntentFilter("com.quavorio.gameguardian.update_ui_action"));
        final List<Boolean> results = new ArrayList<>();
        // Each call of the callback appends its granted flag.
        PermissionHelper.PermissionCallback callback = results::add;
        String phone = PermissionHelper.readPhoneStatePermission;
        String[] asked = {phone};

        PermissionHelper.requestPermissions(main, callback, phone);
        assertEquals(111, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(PermissionHelper.hasPermission(main, phone));
        // The result call below only reports the outcome. The grant itself has to be made on the
        // shadow application for hasPermission to turn true.
        shadowOf(app).grantPermissions(phone);
        main.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PermissionHelper.hasPermission(main, phone));

        PermissionHelper.requestPermissions(main, callback, phone);
        main.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionHelper.requestPermissions(main, callback, phone);
        // Empty arrays, as when the request is cancelled, count as a denial.
        main.onRequestPermissionsResult(111, new String[0], new int[0]);
        idle();

        assertEquals(List.of(true, false, false), results);
        // Only the grant broadcasts, and only once; the two denials send nothing.
        assertEquals(List.of("com.quavorio.gameguardian.update_ui_action"), actions);
    }
}
