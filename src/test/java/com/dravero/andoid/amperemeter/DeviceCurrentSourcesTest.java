package com.dravero.andoid.amperemeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * Which sysfs file a phone model reads. A sandbox of its own (the instrumented package sets it
 * apart), so that MainActivity's static model name is read after the test sets the model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dravero.andoid.amperemeter")
public class DeviceCurrentSourcesTest {

    @Test
    public void listedModelWithCapitalsReadsCurrentMaxAndHtcFileIsAbsent() throws Exception {
        ShadowBuild.setModel("SCH-J021");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // Only the plug state is given; level, scale and the other extras are absent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared as a File path; the file need not exist.
        assertEquals(new File("/sys/class/power_supply/battery/current_max"), activity.currentFile);
        // No such sysfs file is expected on the machine running the test, so the reading is
        // exactly 0.
        assertEquals(0, MainActivity.readBatteryCurrent(), 0);
    }
}
