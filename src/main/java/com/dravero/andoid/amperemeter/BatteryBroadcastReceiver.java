/*
 * Passes each received broadcast intent, unchanged, to the Listener given at construction;
 * MainActivity supplies that listener and registers the receiver for battery-change broadcasts.
 */
package com.dravero.andoid.amperemeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryBroadcastReceiver extends BroadcastReceiver {
    private Listener listener;

    public BatteryBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    public BatteryBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.listener.onBatteryChanged(intent);
    }

    public interface Listener {
        void onBatteryChanged(Intent intent);
    }
}
