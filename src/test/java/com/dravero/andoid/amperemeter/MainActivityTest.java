/*
 * Drives MainActivity under Robolectric and checks what it shows and does for battery states that
 * the helpers feed in. Each test calls launch once and then battery for every later reading. Each
 * reading is a sticky ACTION_BATTERY_CHANGED broadcast plus a BatteryManager CURRENT_NOW value.
 * The helpers read results back: screen state through text, led and graphTitle, started activities
 * through nextStarted, and dialogs through ShadowDialog's lists. Timed behaviour is checked by
 * moving the main looper's clock with idle.
 */
package com.dravero.andoid.amperemeter;

import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravero.chargerampermeteranalog.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The one application shared by the test and the activity, so the battery service values and
     * sticky broadcasts set on it are what the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by launch, so every helper that looks up a view needs launch to have run first.
     */
    private MainActivity activity;

    @Before
    public void describeMedia() {
        // Every media source gets a length of 60 000 ms and a preparation delay of 0, so the
        // activity's beep players can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The phone reports this battery state, the current (given in mA) in µA; the broadcast is handled. */
    private void battery(int plugged, int current) {
        // The property is in µA, so a reading given in mA is multiplied by 1000: 1200 mA is stored
        // as 1 200 000.
        shadowOf(context.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, current * 1000);
        // Only EXTRA_PLUGGED is set, and 0 stands for unplugged. The broadcast is sticky, so a
        // receiver registered after it is sent still gets this last state.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // idle runs work already due without moving the clock, so delayed tasks stay pending until
        // idle(millis) passes their time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app through its launcher intent with this battery state. */
    private void launch(int plugged, int current) {
        // The battery state is sent before the activity exists, so its sticky broadcast counts as
        // the first reading the activity sees.
        battery(plugged, current);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry names any other activity, so the launch matches a
        // real start from the home screen.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int led() {
        // The resource id that the LED view's background drawable was inflated from, compared with
        // R.drawable.green_light or red_light.
        return shadowOf(activity.findViewById(R.id.led_image).getBackground()).getCreatedFromResId();
    }

    private String graphTitle() {
        return ((GraphView) activity.findViewById(R.id.graph)).getTitle();
    }

    private void idle(long millis) {
        // Advances the main looper's fake clock by millis, running every task posted with a delay
        // that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean started(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private String nextStarted() {
        // Pops the intent, so each call consumes one start. An explicit intent gives its class
        // name, an implicit one its data URI, and none gives null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private int dialogsShown() {
        // Counts every dialog shown so far, closed ones included, so these assertions count shows
        // rather than open dialogs.
        return ShadowDialog.getShownDialogs().size();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the alert's message view and assumes a dialog has been shown.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startOpensMainActivityFullScreenWithDigitFontAndAds() {
        launch(BATTERY_PLUGGED_USB, 500);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNull(activity.getSupportActionBar());
        Typeface digit = ((TextView) activity.findViewById(R.id.status)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, digit);
        assertSame(digit, ((TextView) activity.findViewById(R.id.value)).getTypeface());
        // InterstitialAd.load always answers with a LoadAdError whose toString starts "Ad failed
        // to load"; the test expects the activity to log that under tag "TAG".
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("Ad failed to load")));
        assertEquals("Charging..", text(R.id.status));
    }

    @Test
    public void chargingShowsLoadingTwiceThenCurrentAndBeepsOnTheFourth() {
        launch(BATTERY_PLUGGED_USB, 1200);
        // With launch's sticky broadcast as reading one, the next two calls are readings two and
        // three, and the next after them is reading four.
        assertEquals(R.drawable.green_light, led());
        assertEquals("Loading...", text(R.id.value));
        battery(BATTERY_PLUGGED_USB, 1200);
        assertEquals("Loading...", text(R.id.value));
        battery(BATTERY_PLUGGED_USB, 1200);
        assertEquals("1200 mA", text(R.id.value));
        assertEquals("Fast Charging", text(R.id.charge_speed));
        assertEquals("Charging Amp (USB Connected..)", graphTitle());
        assertFalse(started(activity.beepPlayerTwo));
        battery(BATTERY_PLUGGED_USB, 1200);
        assertTrue(started(activity.beepPlayerTwo));
    }

    @Test
    public void chargingSpeedClassesAtTheirLimits() {
        launch(BATTERY_PLUGGED_USB, 299);
        // Each class limit is tried on both sides (299/300, 899/900, 1899/1900), and -500 shows
        // that a negative current counts as slow. row[0] names the failing current in the
        // assertion message.
        String[][] expected = {{"-500", "Slow Charging"}, {"299", "Slow Charging"}, {"300", "Normal Charging"},
                {"899", "Normal Charging"}, {"900", "Fast Charging"}, {"1899", "Fast Charging"},
                {"1900", "Super Fast Charging!"}};
        for (String[] row : expected) {
            battery(BATTERY_PLUGGED_USB, Integer.parseInt(row[0]));
            assertEquals(row[0], row[1], text(R.id.charge_speed));
        }
    }

    @Test
    public void dischargingShowsDrainOrConnectPrompt() {
        // While unplugged, a 450 mA draw is expected without its sign. A reading of 51 gives the
        // connect prompt and 50 shows as -50 mA, so 50 and 51 mark the edge.
        launch(0, -450);
        assertEquals(R.drawable.red_light, led());
        assertEquals("Discharging", text(R.id.status));
        assertEquals("450 mA", text(R.id.value));
        assertEquals("-mA", text(R.id.charge_speed));
        assertEquals("Charging Amp (Not charging)", graphTitle());
        battery(0, 51);
        assertEquals("None, Connect to USB..", text(R.id.value));
        battery(0, 50);
        assertEquals("-50 mA", text(R.id.value));
    }

    @Test
    public void graphGainsOnePointEveryTwoSecondsWhateverTheBroadcasts() throws InterruptedException {
        // Launch plus three broadcasts makes four readings, all arriving well within the first
        // second.
        launch(BATTERY_PLUGGED_USB, 1000);
        for (int i = 0; i < 3; i++) {
            battery(BATTERY_PLUGGED_USB, 1000);
        }
        // A wall-clock wait, which the looper's fake clock does not stand in for. idle then runs
        // whatever was posted to the main thread meanwhile.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        Series<?> series = ((GraphView) activity.findViewById(R.id.graph)).getSeries().get(0);
        // One timer: its first tick at 1 s, maybe its second at 3 s on a slow machine; a timer
        // per broadcast would give four points at least.
        assertTrue(series.getHighestValueX() == 1 || series.getHighestValueX() == 2);
        // The highest Y must equal 1000 exactly, as the delta is 0.
        assertEquals(1000.0, series.getHighestValueY(), 0);
    }

    @Test
    public void badCableWarningAfterMoreThanThreeDrainingBroadcastsOncePerPlugIn() {
        // Launch plus three more broadcasts makes four draining readings, which must not raise the
        // warning. The fifth must raise it and a sixth must not raise it again.
        launch(BATTERY_PLUGGED_USB, -100);
        for (int i = 0; i < 3; i++) {
            battery(BATTERY_PLUGGED_USB, -100);
        }
        assertEquals(0, dialogsShown());
        assertEquals("Charging Amp (LOW USB Amp!!)", graphTitle());
        battery(BATTERY_PLUGGED_USB, -100);
        assertEquals(1, dialogsShown());
        assertTrue(dialogMessage().contains("bad charging cable"));
        battery(BATTERY_PLUGGED_USB, -100);
        assertEquals(1, dialogsShown());
        // An unplugged reading rearms the warning. The five plugged readings that follow match the
        // count that first raised it, so they must show a second dialog.
        battery(0, -100);
        for (int i = 0; i < 5; i++) {
            battery(BATTERY_PLUGGED_USB, -100);
        }
        assertEquals(2, dialogsShown());
    }

    @Test
    public void noChipWarningAfterMoreThanFiveZeroReadingsOncePerActivity() {
        // Launch plus five makes six zero readings without a dialog, and the seventh must show the
        // chip warning.
        launch(BATTERY_PLUGGED_USB, 0);
        for (int i = 0; i < 5; i++) {
            battery(BATTERY_PLUGGED_USB, 0);
        }
        assertEquals(0, dialogsShown());
        battery(BATTERY_PLUGGED_USB, 0);
        assertEquals(1, dialogsShown());
        assertTrue(dialogMessage().contains("Amp measurement Chip"));
        // A reading beyond 3000 mA would also raise this warning, but it has already been shown in
        // this activity, so the count stays 1.
        battery(BATTERY_PLUGGED_USB, 3001);
        assertEquals(1, dialogsShown());
    }

    @Test
    public void noChipWarningBeyond3000mA() {
        // A single reading whose size passes 3000 mA, here the launch reading, must raise the
        // warning at once.
        launch(0, -3001);
        assertEquals(1, dialogsShown());
    }

    @Test
    public void rateMeOpensTheStoreElseTheWebPage() {
        launch(0, 0);
        String web = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        activity.findViewById(R.id.rateme).performClick();
        // Robolectric starts any intent while activity checks are off, so the first click records
        // the store URI.
        assertEquals("market://details?id=" + context.getPackageName(), nextStarted());
        // From here, starting an intent with no matching activity throws. Nothing resolves yet, so
        // the click must start nothing and the activity must not crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rateme).performClick();
        assertNull(nextStarted());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web page intent, so the store intent still fails and the
        // click must fall back to the page.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.findViewById(R.id.rateme).performClick();
        assertEquals(web, nextStarted());
    }

    @Test
    public void infoButtonMenuItemAndLeftFlingOpenInfo() {
        launch(0, 0);
        activity.findViewById(R.id.info).performClick();
        assertEquals(info.class.getName(), nextStarted());
        shadowOf(activity).clickMenuItem(R.id.info);
        assertEquals(info.class.getName(), nextStarted());
        // A leftward swipe of 300 px in 100 ms with no vertical movement.
        fling(400, 300, 100, 300, 100);
        assertEquals(info.class.getName(), nextStarted());
        // The info screen is built separately, and its text is taken as the first child of the
        // layout root.
        ViewGroup content = Robolectric.buildActivity(info.class).setup().get().findViewById(android.R.id.content);
        TextView infoText = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(context.getString(R.string.info_text), infoText.getText().toString());
    }

    @Test
    public void verticalOrSlowFlingOpensNothing() {
        launch(0, 0);
        // Mostly vertical: 250 px left but 400 px down in 100 ms.
        fling(400, 100, 150, 500, 100);
        assertNull(nextStarted());
        // Horizontal but slow: 150 px over 1000 ms.
        fling(400, 300, 250, 300, 1000);
        assertNull(nextStarted());
    }

    /** A finger moving from (x1, y1) to (x2, y2) in steps of 10 ms over the given time. */
    private void fling(float x1, float y1, float x2, float y2, long millis) {
        // Every event shares this downTime, and event times run from down to down plus millis.
        long down = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // millis must be a multiple of 10, or t never equals millis and no ACTION_UP is sent. For
        // 100 ms the loop sends nine moves and an ACTION_UP at (x2, y2).
        for (long t = 10; t <= millis; t += 10) {
            float f = (float) t / millis;
            activity.onTouchEvent(MotionEvent.obtain(down, down + t, t == millis ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
    }

    @Test
    public void getMoreOpensTheDeveloperPage() {
        launch(0, 0);
        shadowOf(activity).clickMenuItem(R.id.getmore);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted());
    }

    @Test
    public void backKeySweepsBeepsThenFinishes() {
        launch(0, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Finishing waits on a timed sweep, so the activity is not finishing right after the key
        // press.
        assertFalse(activity.isFinishing());
        // 1600 ms, by which time the beep must have started and the activity must be finishing.
        idle(1600);
        assertTrue(started(activity.beepPlayerOne));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void powerButtonSweepsBeepsThenFinishes() {
        launch(0, 0);
        activity.findViewById(R.id.pow).performClick();
        idle(1000);
        // At 1000 ms the sweep must still be running; by 1600 ms the beep must have started and
        // the activity must be finishing.
        assertFalse(activity.isFinishing());
        idle(600);
        assertTrue(started(activity.beepPlayerOne));
        assertTrue(activity.isFinishing());
    }
}
