/*
 * Builds the browser_ activity under Robolectric and checks that its content view is a FrameLayout
 * whose first child is a TextView holding the app's title text.
 */
package com.norrovo.videodownloader;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: browser_ shows its layout, activity_browser_.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserUnderscoreTest {

    @Test
    public void showsItsLayout() {
        // setup() runs create, start, resume and makes the window visible, so the content view is
        // attached before it is looked up.
        browser_ activity = Robolectric.buildActivity(browser_.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layout = (FrameLayout) content.getChildAt(0);
        assertEquals("Video Downloader", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
