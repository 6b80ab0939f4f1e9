/*
 * Follows the launch path under Robolectric with native graphics, so views really draw into
 * bitmaps. Robolectric only records the intent SplashActivity starts, so the test builds
 * MainActivity from that intent itself. It then waits for the dashboard's background loads and
 * drains the main looper before it checks the fragment and title, draws the window and samples the
 * CPU icon.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.activities.SplashActivity;
import com.quavorio.gameguardian.fragments.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the app as the launcher does (SplashActivity, which opens MainActivity) and writes a
 * screenshot of the screen it reaches to target/main-window.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherOpensMainWindowOnDashboard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives null if the splash started nothing, which would fail at the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the dashboard loads its cards off the main thread
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls at most 100 times at 10 ms each, about one second, and stops as soon as no pool
        // thread is active; a slower load is not failed here but by the checks below.
        for (int i = 0; i < 100 && loads.getActiveCount() > 0; i++) {
            Thread.sleep(10);
        }
        // Runs the main-thread work queued meanwhile, such as results posted back from the loads,
        // before the fragment and title are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer)
                instanceof DashboardFragment);
        assertEquals(main.getString(R.string.title_dashboard),
                main.getSupportActionBar().getTitle().toString());

        View decor = main.getWindow().getDecorView();
        MainWindowTest.layout(decor);
        // createBitmap throws on a zero width or height, so the decor must already be laid out; on
        // this xhdpi screen 1 dp is 2 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File shot = new File("target", "main-window.png");
        // Creates target when it is missing, since FileOutputStream does not create folders.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the dashboard tints its CPU icon; the same art loaded elsewhere keeps its own grey
        Drawable cpu = ContextCompat.getDrawable(main, R.drawable.ic_cpu);
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        cpu.setBounds(0, 0, 48, 48);
        cpu.draw(new Canvas(icon));
        // The centre of a 48x48 draw is (24, 24), and 0xff757575 is an opaque grey; a tint that
        // leaked from the dashboard through shared drawable state would change it.
        assertEquals(0xff757575, icon.getPixel(24, 24));
    }
}
