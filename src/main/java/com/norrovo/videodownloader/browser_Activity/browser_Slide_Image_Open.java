/*
 * Shows a swipeable, full-screen gallery of image files. onCreate copies the file paths out of a
 * static list held by another screen into paths, before any adapter is attached. The pager's page
 * count and the file for each page both come from that one snapshot. setCurrentItem then jumps to
 * the requested index, and the inner adapter builds one image page per path.
 */
package com.norrovo.videodownloader.browser_Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_My_Download.browser_Download_Image_Fragment;
import com.norrovo.videodownloader.browser_My_Download.browser_ImageData;
import com.norrovo.videodownloader.browser_Whattsapp.browser_Image_Status_Adapter;
import com.norrovo.videodownloader.browser_Whattsapp.browser_StatusImage;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen image pager. Extra "key" 1 pages through the status images of the last status
 * adapter, no key through the downloaded images of the last download adapter; "pos" is the image
 * shown first.
 */
public class browser_Slide_Image_Open extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Filled only in onCreate, before setAdapter; getCount and instantiateItem both index into it,
     * so its order is the page order.
     */
    ArrayList<String> paths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image_open);
        viewPager = findViewById(R.id.slide_pager);

        int pos = getIntent().getIntExtra("pos", 0);
        // Any other value, including a missing extra (read as 0), takes the downloads branch
        // below.
        if (getIntent().getIntExtra("key", 0) == 1) {
            for (browser_StatusImage image : browser_Image_Status_Adapter.statusImages) {
                paths.add(image.getImageFilePath());
            }
        } else {
            for (browser_ImageData image : browser_Download_Image_Fragment.SaveImageAdapter.filesList) {
                // Each downloaded image's page loads the file named by getAudioPath.
                paths.add(image.getAudioPath());
            }
        }

        viewPager.setAdapter(new SlideAdapter());
        // Runs after setAdapter so the pager has a count; ViewPager clamps the index, so a pos of
        // 9 with 4 images opens the last page.
        viewPager.setCurrentItem(pos);
    }

    /**
     * One ImageView per page, built in code and loaded from the file by Glide.
     */
    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(browser_Slide_Image_Open.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide loads the file asynchronously and ties the request to this activity's
            // lifecycle; the page is blank until the image is decoded.
            Glide.with(browser_Slide_Image_Open.this).load(new File(paths.get(position))).into(imageView);
            // MATCH_PARENT fills the page, and FIT_CENTER scales the image inside it without
            // cropping.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Undoes the addView in instantiateItem when a page falls outside the pager's
            // offscreen limit.
            container.removeView((View) object);
        }
    }
}
