/*
 * Activity that only inflates the activity_browser_ layout when it is created and holds no other
 * state.
 */
package com.norrovo.videodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class browser_ extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_);
    }
}
