package com.dravero.andoid.amperemeter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravero.chargerampermeteranalog.R;

/**
 * The info screen: a short text about the app.
 */
public class info extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivityTest expects the info text as the first child of this layout's root view.
        setContentView(R.layout.activity_info);
    }
}
