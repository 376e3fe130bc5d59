/*
 * Sets up the status saver screen by reusing the download screen's layout and changing its
 * heading. It attaches browser_Status_FragmentAdapter to the ViewPager, and the TabLayout mirrors
 * the pager's pages as tabs. The back icon closes the activity.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrovo.videodownloader.R;

/**
 * Status saver screen: the Images and Videos tabs of the status folder, in the download screen's
 * tab layout under its own heading.
 */
public class browser_Whattsapp_Status extends AppCompatActivity {

    TabLayout tablayout;
    ViewPager viewpager;
    ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_download_fragment);
        ((TextView) findViewById(R.id.heading)).setText(R.string.status_saver);

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        back = findViewById(R.id.back);

        // The support fragment manager hosts the pages that the adapter supplies.
        browser_Status_FragmentAdapter adapter = new browser_Status_FragmentAdapter(getSupportFragmentManager(), this);
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSmoothScrollingEnabled(true);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the previous screen.
                finish();
            }
        });
    }
}
