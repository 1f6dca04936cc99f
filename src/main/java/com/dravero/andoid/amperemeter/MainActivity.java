/*
 * Shows the battery's charging or discharging current on a needle gauge, a text readout, a
 * charge-speed label and a scrolling line graph. onCreate sets up the views, sounds, gauge scale
 * and ads, then calls startBatteryMonitor, which registers a receiver whose callback runs on each
 * battery-change broadcast. That callback reads level, temperature, voltage and current, may
 * replace the current with a model-specific sysfs reading, and updates the displays. A Timer
 * started by the first broadcast copies lastChargeCurrent into the graph every 2 s on the UI
 * thread. Counters and flags kept in fields across broadcasts decide when the one-time warning
 * dialogs appear, and onDestroy undoes the registration, the timer and the players.
 */
package com.dravero.andoid.amperemeter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.cardiomood.android.controls.gauge.Gauge;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.dravero.chargerampermeteranalog.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    private TextView statusView;
    private TextView valueView;
    private ImageView ledView;
    FloatingActionButton rateMeButton;
    FloatingActionButton infoButton;
    private IntentFilter batteryFilter;
    private BatteryBroadcastReceiver batteryReceiver;
    /**
     * Filled in from each battery broadcast; -1 until the first one arrives, or whenever the
     * intent lacks the extra.
     */
    int batteryScale = -1;
    int batteryLevel = -1;
    int batteryVoltage = -1;
    /**
     * Counts the battery broadcasts received in a row while plugged in, and any other plug state
     * resets it to 0; it drives the Loading... phase, the slide-in animation and the one-time
     * beep.
     */
    int chargingStep = 0;
    float batteryTemperature = -1;
    /**
     * Together with lowUsbWarningCount, limits the low-USB dialog to one showing per plugged
     * session; a broadcast that reports unplugged clears both.
     */
    boolean overloadWarningShown = false;
    int lowUsbWarningCount = 0;
    /**
     * Set once the unsupported-chip dialog has been shown and never cleared, so that dialog
     * appears at most once per activity instance.
     */
    boolean unsupportedWarningShown = false;
    /**
     * Reassigned to the sysfs file chosen for the device model on each plugged broadcast that
     * matches one of the model lists.
     */
    File currentFile = null;
    MediaPlayer beepPlayerOne = null;
    MediaPlayer beepPlayerTwo = null;
    /**
     * Counts broadcasts whose final current was exactly 0; it is never reset, so the zero readings
     * need not be consecutive.
     */
    int zeroCurrentCount = 0;
    /**
     * Lowercased with a fixed locale, so the substring checks against lowercase model IDs give the
     * same result under any default locale.
     */
    static final String deviceModel = Build.MODEL.toLowerCase(Locale.ENGLISH);
    float screenDensity = 1.0F;
    private GestureDetector gestureDetector;
    private TextView chargeSpeedView;
    private InterstitialAd interstitialAd;
    private Gauge speedometer;
    private Button powerButton;
    /**
     * X coordinate of the last graph point; it grows by 1 per appended point, so it counts
     * samples, not seconds.
     */
    private double graphX = 0;
    GraphView graph;
    private LineGraphSeries<DataPoint> graphSeries;
    /**
     * Last displayed charging current in mA; the battery callback writes it and the graph task
     * reads it, and both run on the UI thread.
     */
    int lastChargeCurrent = 0;
    /**
     * Created by the first battery broadcast and cancelled in onDestroy.
     */
    private Timer graphTimer;

    /**
     * Returns the current in mA from an attribute file, reading 1024-byte chunks. In a chunk that
     * contains IBAT or I_MBAT, NumberFormat.parse reads the number at the start of that chunk and
     * throws ParseException if the chunk does not begin with one. Example: a chunk starting
     * 1500000 gives 1500 and ends the loop. Reading stops at the first nonzero result or at end of
     * file, and a missing file returns 0.
     */
    public static float readBatteryCurrent() throws IOException, ParseException {
        int result = 0;
        File currentFile = new File("/sys/class/power_supply/battery/batt_attr_text");
        if (currentFile.exists()) {
            Log.e("RESULTT", "file exist ");
            try (FileInputStream fin = new FileInputStream(currentFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fin.read(buffer);
                    if (read == -1)
                        break;
                    String str = new String(buffer, 0, read);
                    if (str.contains("IBAT")) {
                        // getInstance uses the default locale, so grouping and decimal separators
                        // follow that locale.
                        Number number = NumberFormat.getInstance().parse(str);
                        Objects.requireNonNull(number);
                        result = number.intValue();
                    } else if (str.contains("I_MBAT")) {
                        Number number = NumberFormat.getInstance().parse(str);
                        Objects.requireNonNull(number);
                        result = number.intValue();
                    }
                    // This runs for every chunk; result is 0 whenever the loop goes on, so a chunk
                    // with neither marker leaves it 0. Integer division turns any magnitude under
                    // 1000 into 0, and the scan then continues.
                    result = result / 1000;
                    if (result != 0) {
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("RESULTT", "NOT EXIST!!");
        }
        return result;
    }
    /**
     * Starts the info screen, then shows the interstitial if one has loaded; a leftward fling
     * calls it.
     */
    private void openInfo() {
        Intent intent = new Intent(this, info.class);
        startActivity(intent);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
    private void onSwipeLeft() {

    }
    /**
     * Starts the intent only if some installed activity resolves it, so no
     * ActivityNotFoundException can come from this call.
     */
    public static void openUrl(Context context, String url) {
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        if (openUrlIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(openUrlIntent);
        }
    }
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the callback first runs with the current
     * battery state and then on each change, on the main thread. The callback uses views, graph,
     * graphSeries, speedometer and beepPlayerTwo, all of which onCreate assigns before calling
     * this method.
     */
    public void startBatteryMonitor() {
        batteryReceiver = new BatteryBroadcastReceiver(new BatteryBroadcastReceiver.Listener() {
            @Override
            public void onBatteryChanged(Intent intent) {
                BatteryManager batteryManager = (BatteryManager) MainActivity.this.getSystemService(Context.BATTERY_SERVICE);
                long current = 0;
                // One graph timer for the activity, started by the first battery broadcast, so the
                // graph gains one point every 2 s.
                TimerTask graphTask = new TimerTask(){
                    @Override
                    public void run() {
                        // Timer threads must not touch views, so the append is posted to the UI
                        // thread.
                        runOnUiThread(() -> updateGraph());
                    }
                    // Appends the last charging current to the graph
                    private void updateGraph(){
                        // A zero means no charging reading has been stored yet, so no point is
                        // added. appendData scrolls to the end and keeps at most 50 points, about
                        // 100 s of history at one point every 2 s.
                        if (lastChargeCurrent != 0) {
                            graphX = graphX + 1;
                            graphSeries.appendData(new DataPoint(graphX, lastChargeCurrent), true, 50);
                            Log.e("TAG", "graphpoint: "+ lastChargeCurrent);
                        }

                    }
                };
                // graphTask is built on every broadcast, but only the first one is scheduled, 1 s
                // after creation and then every 2 s.
                if (graphTimer == null) {
                    graphTimer = new Timer();
                    graphTimer.schedule(graphTask, 1000,2000);
                }
                // The title and series are set again on each broadcast; the branches below
                // overwrite the title to show the plug state.
                graph.setTitle("Charging Amp");
                graph.addSeries(graphSeries);
                graph.setTitleTextSize(60);
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                // EXTRA_TEMPERATURE is in tenths of a degree; the field is a float, so the division
                // keeps the fraction and 357 rounds to 36.
                batteryTemperature = Math.round(batteryTemperature / 10);
                batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                Log.i("BatteryManager", "level is " + batteryLevel + "/" + batteryScale + ", temp is " + batteryTemperature + ", voltage is " + batteryVoltage);
                // Taken from BatteryManager first, in microamperes, so divided by 1000 for mA; the
                // model and manufacturer checks below may replace it with a value read from sysfs.
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000;
                // Only AC and USB count as charging; wireless, any other value and -1 for a
                // missing extra all take the not-charging branch.
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    ledView.setBackgroundResource(R.drawable.green_light);
                    // Plain positive tick labels while charging; the check further down switches
                    // to negated labels when the current is below -10.
                    speedometer.setLabelConverter(new Gauge.LabelConverter() {
                        @Override
                        public String getLabelFor(double minorTickValue, double maxValue) {
                            Log.e("TAG", "getLabelFor: " + minorTickValue + " max :" + maxValue);

                            return String.valueOf((int) Math.round(minorTickValue));
                            }
                        });
                    // The first two plugged broadcasts show Loading...; from the third on, the
                    // value is shown and stored for the graph. This text uses current before the
                    // model-specific reads below, so only the HTC branch rewrites it.
                    if (chargingStep < 2) {
                        valueView.setText("Loading...");
                    }
                    else {
                        valueView.setText((int) current + " mA");
                        //Graph
                        lastChargeCurrent = (int)current;

                    }
                    // chargingStep reaches 3 on the fourth plugged broadcast in a row, so beep two
                    // plays once per plugged session.
                    if (chargingStep == 3) {
                        beepPlayerTwo.start();
                    }
                    // Slides in the first Loading... text and the first real reading.
                    if (chargingStep == 0 || chargingStep == 2) {
                        valueView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.slide_in_left));
                    }
                    chargingStep++;
                    statusView.setText("Charging..");
                    statusView.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                    // The slow test is signed, so any discharge while plugged counts as slow,
                    // while the other tests use magnitude. Example: 1200 is Fast, 600 is Normal,
                    // -500 is Slow.
                    if (current < 300) {
                        chargeSpeedView.setText("Slow Charging");
                        chargeSpeedView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    }
                    else if (Math.abs(current) >= 900 && Math.abs(current) < 1900) {
                        chargeSpeedView.setText("Fast Charging");
                        chargeSpeedView.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                    }
                    else if (Math.abs(current) >= 1900) {
                        chargeSpeedView.setText("Super Fast Charging!");
                        chargeSpeedView.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                    }
                    else {
                        chargeSpeedView.setText("Normal Charging");
                        chargeSpeedView.setTextColor(getResources().getColor(android.R.color.white));
                    }
                    // These models are matched by substring of Build.MODEL and read current_max in
                    // place of the BatteryManager value; if the file is absent, the earlier value
                    // stays.
                    if (deviceModel.contains("gt-i9300") || deviceModel.contains("gt-i9300t") || deviceModel.contains("gt-i9305") || deviceModel.contains("gt-i9305n") || deviceModel.contains("gt-i9305t") || deviceModel.contains("shv-e210k") || deviceModel.contains("shv-e210l") || deviceModel.contains("shv-e210s") || deviceModel.contains("sgh-t999") || deviceModel.contains("sgh-t999l") || deviceModel.contains("sgh-t999v") || deviceModel.contains("sgh-i747") || deviceModel.contains("sgh-i747m") || deviceModel.contains("sgh-n064") || deviceModel.contains("sc-06d") || deviceModel.contains("sgh-n035") || deviceModel.contains("sc-03e") || deviceModel.contains("sch-j021") || deviceModel.contains("scl21") || deviceModel.contains("sch-r530") || deviceModel.contains("sch-i535") || deviceModel.contains("sch-s960l") || deviceModel.contains("gt-i9308") || deviceModel.contains("sch-i939") || deviceModel.contains("sch-s968c")) {
                        currentFile = new File("/sys/class/power_supply/battery/current_max");
                        if (currentFile.exists()) {
                            current = reader.CurrentFileReader.readValue(currentFile, false);
                        }
                    } else if (deviceModel.contains("nexus 7") || deviceModel.contains("one") || deviceModel.contains("lg-d851")) {
                        currentFile = new File("/sys/class/power_supply/battery/current_now");
                        if (currentFile.exists()) {
                            current = reader.CurrentFileReader.readValue(currentFile, false);
                        }
                    }
                    // On HTC devices that have this file, readBatteryCurrent replaces the value
                    // and the display shows it negated; if the read throws, current keeps its
                    // earlier value and the text stays as it was.
                    if (new File("/sys/class/power_supply/battery/batt_attr_text").exists() && (Build.MANUFACTURER.toLowerCase().contains("htc"))) {
                        try {
                            current = (long) readBatteryCurrent();
                            valueView.setText((int) current * -1 + " mA");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The device is plugged in but still draws more than 10 mA from the battery;
                    // the gauge shows the magnitude, and these labels carry the minus sign.
                    if (current < -10) {
                        speedometer.setLabelConverter(new Gauge.LabelConverter() {
                            @Override
                            public String getLabelFor(double minorTickValue, double maxValue) {
                                Log.e("TAG", "getLabelFor: -10 " + minorTickValue + " max :" + maxValue);

                                return String.valueOf((int) Math.round(minorTickValue * -1));
                            }
                        });
                        // lowUsbWarningCount is checked before it is incremented and is not reset
                        // while plugged, so the dialog appears on the fifth such broadcast of the
                        // session, consecutive or not, and not again until after an unplug.
                        if (!overloadWarningShown && lowUsbWarningCount > 3) {
                            AlertDialog warningDialog = new AlertDialog.Builder(MainActivity.this).create();
                            warningDialog.setTitle("Warning");
                            warningDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            warningDialog.setMessage("It seems that you are using a bad charging cable and/or charger.\nYou are charging very slow that the Amp coming out from your battery is higher than Amp coming from USB port! ");
                            warningDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            warningDialog.show();
                            overloadWarningShown = true;
                        }
                        lowUsbWarningCount++;
                        graph.setTitle("Charging Amp (LOW USB Amp!!)");
                    } else {
                        graph.setTitle("Charging Amp (USB Connected..)");
                    }
                } else {
                    // While unplugged the tick labels are negated, which pairs with the magnitude
                    // passed to setSpeed at the end.
                    speedometer.setLabelConverter(new Gauge.LabelConverter() {
                        @Override
                        public String getLabelFor(double minorTickValue,double maxValue) {
                            Log.e("TAG", "getLabelFor: Not connected to USB " + minorTickValue + " max :" +maxValue);

                            return String.valueOf((int) Math.round((minorTickValue * -1)));
                        }
                    });
                    ledView.setBackgroundResource(R.drawable.red_light);
                    // Restarts the Loading... phase and the beep for the next plugged session.
                    chargingStep = 0;
                    chargeSpeedView.setText("-mA");
                    chargeSpeedView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    graph.setTitle("Charging Amp (Not charging)");
                    // A current above 50 while unplugged, or an LG device with this USB file,
                    // shows a prompt instead of a number; otherwise the value is negated, so -420
                    // shows as 420 mA.
                    if ((new File("/sys/class/power_supply/battery/subsystem/usb/current_max").exists() && Build.MANUFACTURER.toLowerCase().contains("lg")) || (current > 50)) {
                        valueView.setText("None, Connect to USB..");
                    } else {
                        valueView.setText((int) current * -1 + " mA");
                    }
                    if (new File("/sys/class/power_supply/battery/batt_attr_text").exists() && (Build.MANUFACTURER.toLowerCase().contains("htc"))) {
                        try {
                            current = (long) readBatteryCurrent();
                            valueView.setText((int) current * -1 + " mA");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clearing these lets the low-USB dialog appear again in the next plugged
                    // session.
                    overloadWarningShown = false;
                    lowUsbWarningCount = 0;
                    statusView.setText("Discharging");
                    statusView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                }
                // This is checked before zeroCurrentCount is incremented, so after six zero
                // readings the dialog appears on the next broadcast, while a magnitude above 3000
                // triggers it at once.
                if ((zeroCurrentCount > 5 || current > 3000 || current < -3000) && !unsupportedWarningShown) {
                    AlertDialog.Builder unsupportedWarningBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AppTheme));
                    unsupportedWarningBuilder.setTitle("Warning").setMessage("It seems that your device don't have the Amp measurement Chip, you might get wrong values..").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    unsupportedWarningShown = true;
                }

                if (current == 0) {
                    zeroCurrentCount++;
                }
                // The gauge scale runs from 0 to 2500, so only the magnitude is passed; the label
                // converters set above carry the sign.
                speedometer.setSpeed(Math.abs(current), 2500L, 300L);
            }
        });
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);
    }
    @Override
    public void onBackPressed() {
        // Plays an exit sequence instead of finishing at once: the needle sweeps to 2500 and
        // returns to 0 after 1 s, then at 1.6 s beep one starts and the activity finishes.
        // super.onBackPressed is not called.
        speedometer.setSpeed(2500L, 500L, 0L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                speedometer.setSpeed(0L, 500L, 0L);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                beepPlayerOne.start();
                finish();
            }
        }, 1600);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Keeps the screen on while the activity is showing, so the readings stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusView = findViewById(R.id.status);
        valueView = findViewById(R.id.value);
        ledView = findViewById(R.id.led_image);
        chargeSpeedView = findViewById(R.id.charge_speed);
        rateMeButton = findViewById(R.id.rateme);
        infoButton = findViewById(R.id.info);
        // Tries the store app's market URI first and falls back to the web page when no activity
        // handles that URI.
        rateMeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    MainActivity.openUrl(MainActivity.this, "https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                }
            }
        });
        // Does the same steps as openInfo.
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Intent intent = new Intent(MainActivity.this, info.class);
                startActivity(intent);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        graph = findViewById(R.id.graph);
        // This single series is added to the graph by the battery callback and filled by the timer
        // task.
        graphSeries = new LineGraphSeries<>();
        AdRequest request = new AdRequest.Builder().build();
        String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
        // Loading runs in the background; interstitialAd stays null until onAdLoaded, and each
        // place that shows it checks for null first.
        InterstitialAd.load(this, AD_UNIT_ID, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("TAG", error.toString());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                interstitialAd = interstitial;
                Log.i("TAG", "onAdLoaded");
            }
        });
        screenDensity = getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(new SwipeListener());
        // A digit-style font from the assets folder, used for the status and value readouts.
        Typeface segment7 = Typeface.createFromAsset(getAssets(), "fonts/digit.ttf");
        statusView.setTypeface(segment7);
        valueView.setTypeface(segment7);
        // beepPlayerOne plays on exit and beepPlayerTwo once per plugged session; onDestroy
        // releases both.
        beepPlayerOne = MediaPlayer.create(this, R.raw.beep1);
        beepPlayerTwo = MediaPlayer.create(this, R.raw.beep2);
        speedometer = findViewById(R.id.speedometer);
        speedometer.setMaxSpeed(100);
        speedometer.setLabelConverter(new Gauge.LabelConverter() {
            @Override
            public String getLabelFor(double minorTickValue, double maxValue) {
                return String.valueOf((int) Math.round(minorTickValue));
            }
        });
        // Gauge scale from 0 to 2500, with major ticks every 300 and coloured bands that change at
        // 600 and 1800; the exit sweep uses the same 2500 top.
        speedometer.setMaxSpeed(2500);
        speedometer.setMajorTickStep(300);
        speedometer.setMinorTicks(20);
        speedometer.addColoredRange(0, 600, Color.GREEN);
        speedometer.addColoredRange(600, 1800, Color.YELLOW);
        speedometer.addColoredRange(1800, 2500, Color.RED);
        speedometer.setSpeed(33, 1000L, 300L);
        // Called after the gauge, graph, series and players are set up, since the battery callback
        // reads all of them.
        startBatteryMonitor();
        powerButton = findViewById(R.id.pow);
        // The listener is attached only if the layout has this button; it runs the same exit
        // sequence as back.
        if (powerButton != null) {
            powerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speedometer.setSpeed(2500L, 500L, 0L);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            speedometer.setSpeed(0L, 500L, 0L);
                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            beepPlayerOne.start();
                            finish();
                        }
                    }, 1600);
                }
            });
        }
        //Ad Stuff
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops further battery callbacks before the players are released, and cancels the timer
        // so no more graph updates are posted.
        unregisterReceiver(batteryReceiver);
        if (graphTimer != null) {
            graphTimer.cancel();
        }
        beepPlayerTwo.release();
        // The exit beep starts just before finish, so its player is left to play it out.
        if (!beepPlayerOne.isPlaying()) {
            beepPlayerOne.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The two checks run separately, and the call always falls through to super, whose result
        // is returned.
        if (id == R.id.getmore) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
        if (id == R.id.info) {
            Intent intent = new Intent(MainActivity.this, info.class);
            startActivity(intent);
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
            }
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * If the gesture detector reports the event as consumed, handling stops there; otherwise the
     * default activity handling runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event))
            return true;
        else
            return super.onTouchEvent(event);
    }
    /**
     * Turns horizontal flings into navigation, ignoring flings with more than 200 px of vertical
     * travel. diffX is start minus end, so a leftward fling of more than 120 px at over 200 px/s
     * opens info; for example, going from x 600 to 400 gives 200. The mirror-image fling calls
     * onSwipeLeft. Any exception is logged, and the fling is always reported as not handled.
     */
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e1.getY() - e2.getY();
                float diffX = e1.getX() - e2.getX();
                if (Math.abs(diffY) > 200) {
                    return false;
                } else {
                    if (diffX > 120 && Math.abs(velocityX)>200) {
                        openInfo();
                    } else if (-diffX > 120 && Math.abs(velocityX)>200) {
                        onSwipeLeft();
                    }
                }
            } catch (Exception exception) {
                Log.e("YourActivity", "Error on gestures");
            }
            return false;
        }
    }
}
