/*
 * Seeds the tab database with two rows, starts the launcher activity and checks the start page. It
 * expects the start fragment under tag "main", a tab counter that reads 2 once its background load
 * lands, and visible shortcuts and search field. It also checks that storage permissions were
 * asked for in a fixed order and that Back on the start page finishes the activity.
 */
package com.norrovo.videodownloader.browser_Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Fragment.browser_MainFragment;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DatabaseClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the start page with its shortcuts and the tab count read from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsStartPageWithTabCountAndAsksForStorage() throws Exception {
        // Dropped first so the singleton opens this test's database file rather than one left from
        // another test.
        TestSupport.resetDatabase();
        TabModel tab = new TabModel();
        tab.setTitle("Example");
        tab.setUrl("http://127.0.0.1/");
        // Room rejects main-thread queries, so the inserts run on a thread that is joined before
        // the activity starts; the same object is inserted twice and the count of 2 expects two
        // rows.
        TestSupport.inBackground(() -> {
            DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().tabDao().insert(tab);
            DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().tabDao().insert(tab);
        });

        final browser_MainActivity activity = TestSupport.startMain();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("main") instanceof browser_MainFragment);
        // The counter is filled in asynchronously, so it is polled instead of read right after
        // start.
        TestSupport.waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.count_text)).getText().toString()));
        for (int id : new int[]{R.id.facebook, R.id.instagram, R.id.twitter, R.id.vimeo, R.id.dailymotion,
                R.id.whattsapp, R.id.download, R.id.et_text}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // assertArrayEquals checks order too: write permission before read.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
