package com.dravero.andoid.amperemeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravero.chargerampermeteranalog.R;
import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test: the test command does not run it). Robolectric is the app's host here:
 * this gives the phone's battery state from the command line, launches the activity that the
 * manifest's launcher intent names, lets it run a few seconds, prints what the screen shows and
 * saves a picture of the window to target/screen.png.
 * <p>
 * mvn -B test -Dtest=AppStart -Dplugged=usb|ac|none -Dcurrent=1200
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String plugged = System.getProperty("plugged", "usb");
        // A current that is not a whole number throws here, before anything starts.
        int current = Integer.parseInt(System.getProperty("current", "1200"));
        // The host's part: the media player's data and the battery as a phone reports it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        // The property is in µA, hence current * 1000: 1200 gives 1200000.
        shadowOf(context.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, current * 1000);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged.equals("ac") ? BatteryManager.BATTERY_PLUGGED_AC
                        : plugged.equals("usb") ? BatteryManager.BATTERY_PLUGGED_USB : 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
        // Sticky, so a receiver the activity registers later still gets this state at once.
        context.sendStickyBroadcast(battery);

        // launch is null, and the next line throws, if the manifest declares no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs for five seconds, with a battery broadcast every second as a phone sends them.
        for (int tenth = 1; tenth <= 50; tenth++) {
            // Real time passes for work on other threads; idleFor then runs the main looper's
            // tasks due in the next 100 ms of its clock.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Every tenth step, once a second: five broadcasts in all.
            if (tenth % 10 == 0) {
                context.sendStickyBroadcast(battery);
            }
        }
        // Runs what the last steps posted, so the printed text is current.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("status:      " + text(activity, R.id.status));
        System.out.println("value:       " + text(activity, R.id.value));
        System.out.println("speed:       " + text(activity, R.id.charge_speed));
        System.out.println("graph title: " + ((GraphView) activity.findViewById(R.id.graph)).getTitle());
        // Null when no dialog was ever shown; isShowing skips one that was dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:      " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        // The window must be laid out by now; a zero width or height makes createBitmap throw.
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // A relative path, so it depends on the working directory; the folder must exist, or this
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless; the quality 100 is ignored for it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:      target/screen.png");
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
