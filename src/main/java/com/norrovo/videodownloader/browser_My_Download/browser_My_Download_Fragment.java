/*
 * Shows the download screen as three tabs, Progress, Videos and Images, backed by a ViewPager
 * whose pages are child fragments. newInstance stores the requested tab in a static field, and
 * onCreateView builds the pager and opens that tab. The back button pops the back stack of the
 * activity's shared fragment manager.
 */
package com.norrovo.videodownloader.browser_My_Download;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.browser_DownLoadProgressActivity1;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

public class browser_My_Download_Fragment extends Fragment {

    TabLayout tablayout;
    ViewPager viewpager;
    ImageView back;
    /**
     * Static, so newInstance has to run before onCreateView reads it; the value isn't kept in
     * fragment arguments, and the latest call applies to every instance.
     */
    public  static int startTab;
    browser_MainActivity browser_mainActivity;
    public static browser_My_Download_Fragment newInstance(int tabIndex) {

        browser_My_Download_Fragment myDownloadFragment = new browser_My_Download_Fragment();
        startTab = tabIndex;
        return myDownloadFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_download_fragment, container, false);

        tablayout = v.findViewById(R.id.tablayout);
        viewpager = v.findViewById(R.id.viewpager);
        back = v.findViewById(R.id.back);


        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle.
        My_Download_Adapter my_download_adapter = new My_Download_Adapter(getChildFragmentManager(), getActivity());
        viewpager.setAdapter(my_download_adapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs doesn't
        // recreate any of them.
        viewpager.setOffscreenPageLimit(2);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSmoothScrollingEnabled(true);

        // startTab must be 0 to 2. ViewPager clamps a value outside that range to the nearest
        // valid page.
        viewpager.setCurrentItem(startTab);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry popped comes from browser_MainActivity's static fragmentManager, not
                // from this fragment's child manager.
                FragmentManager fm = browser_MainActivity.fragmentManager;
                fm.popBackStack();
            }
        });


        return v;

    }


    public class My_Download_Adapter extends FragmentPagerAdapter {

        Context contexts;

        /**
         * The titles have to stay in the same order as the cases in getItem, because each position
         * indexes both.
         */
        String tabTitle[] = new String[]{"Progress", "Videos", "Images"};


        public My_Download_Adapter(FragmentManager supportFragmentManager, Context contexts) {
            super(supportFragmentManager);
            this.contexts = contexts;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Log.d("hhhhhhhhhh", "getItem");
            switch (position) {

                case 0:
                    return browser_DownLoadProgressActivity1.newInstance();
                case 1:
                    return browser_Download_Fragment.newInstance();
                case 2:
                    return browser_Download_Image_Fragment.newInstance();
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            Log.d("hhhhhhhhhh", "getCount");
            // The count is fixed at 3, so ViewPager requests only positions 0 to 2, which keeps
            // getPageTitle inside tabTitle.
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            Log.d("hhhhhhhhhh", "getPageTitle");
            return tabTitle[position];
        }
    }


}
