/*
 * Supplies the two pages of a FragmentPagerAdapter: position 0 is the image fragment and position
 * 1 is the video fragment. Each page's title comes from tabTitle at the same index. getCount is
 * fixed at 2, so the pager only asks for those two positions.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class browser_Status_FragmentAdapter extends FragmentPagerAdapter {
    Context context;

    public browser_Status_FragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }


    String[] tabTitle = new String[]{"Images", "Videos"};

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Log.d("hhhhhhhhhh", "getItem");
        // The position is passed on to newInstance, which stores it as "tab_position".
        switch (position) {
            case 0:
                return browser_StatusImagesFragment.newInstance(position);
            case 1:
                return browser_StatusVideosFragment.newInstance(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        Log.d("hhhhhhhhhh", "getCount");
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("hhhhhhhhhh", "getPageTitle");
        // Indexes tabTitle directly, so its length must stay in step with getCount and the switch
        // in getItem.
        return tabTitle[position];
    }
}
