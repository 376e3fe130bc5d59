/*
 * Exercises the settings screen and the start menu entries that share its work. It clears
 * bookmarks kept as JSON arrays in shared preferences, the SQLite history and the cache folder
 * with a freed-size toast, and checks the share, feedback and rate intents. Dialogs opened by a
 * click are accepted through confirm(), and intents are read from Robolectric's record of started
 * activities, with choosers unwrapped by chosen(). The last test first completes one real download
 * through the app's Fetch instance so that Back can bring up the rate prompt.
 */
package com.norrovo.videodownloader.browser_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Fragment.Browser_Fragment;
import com.norrovo.videodownloader.browser_Fragment.browser_MainFragment;
import com.norrovo.videodownloader.browser_History.browser_HistorySQLite;
import com.norrovo.videodownloader.browser_History.browser_VisitedPage;
import com.norrovo.videodownloader.browser_MyApp;
import com.tonyodev.fetch2.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Jobs 18 to 20: settings, clear cache, rating and sharing the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Store address without its scheme, so the checks can prefix it with https or http as each
     * path of the code builds it.
     */
    private static final String STORE = "://play.google.com/store/apps/details?id=com.norrovo.videodownloader";
    private static final String MARKET = "market://details?id=com.norrovo.videodownloader";

    /**
     * Robolectric gives each test a fresh application, read when JUnit creates the instance for
     * that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void settingsClearBookmarksAndHistoryShareRateMailAndBack() throws Exception {
        // Seeded with one entry in each array so that clearing shows as both keys becoming "[]".
        SharedPreferences bookmarks = app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        bookmarks.edit().putString("links", "[\"http://127.0.0.1/a\"]").putString("title", "[\"A\"]").commit();
        browser_HistorySQLite history = new browser_HistorySQLite(app);
        browser_VisitedPage page = new browser_VisitedPage();
        page.title = "A";
        page.link = "http://127.0.0.1/a";
        history.addPageToHistory(page);

        browser_MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.menu11).performClick();
        browser_MainFragment.menu.findViewById(R.id.menu_preferences).performClick();
        // The preferences entry only records an intent; building the activity from it runs
        // browser_SettingActivity as if Android had launched it.
        browser_SettingActivity settings = Robolectric.buildActivity(browser_SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.bookmark_clear).performClick();
        // Both clears ask first; nothing changes until the positive button is pressed.
        confirm();
        assertEquals("[]", bookmarks.getString("links", null));
        assertEquals("[]", bookmarks.getString("title", null));
        settings.findViewById(R.id.history_clear).performClick();
        confirm();
        assertTrue(history.getAllVisitedPages().isEmpty());
        // The toast text must match exactly, trailing space included.
        assertEquals("Clear All History !! ", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.share_app).performClick();
        // Sharing goes through a chooser whose inner text ends with the https store address.
        assertTrue(chosen(settings).getStringExtra(Intent.EXTRA_TEXT).endsWith("https" + STORE));
        settings.findViewById(R.id.feedback_app).performClick();
        Intent mail = chosen(settings);
        assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the app name directly followed by its version, with no separator.
        assertEquals("Video Downloader1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("System Version:35"));

        // Before activity checks are turned on, Robolectric records any started intent, so the
        // market: link is the one taken.
        settings.findViewById(R.id.rate_app).performClick();
        assertEquals(MARKET, shadowOf(settings).getNextStartedActivity().getDataString());
        // No store app: only the web address resolves.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http" + STORE)), browser);
        settings.findViewById(R.id.rate_app).performClick();
        assertEquals("http" + STORE, shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearCacheFromStartMenuAndSettings() throws Exception {
        // The cache is the cache folder inside the app's data directory; one 2048-byte file is
        // planted so the toast has a known size to report.
        File cache = new File(app.getApplicationInfo().dataDir, "cache");
        cache.mkdirs();
        File cached = new File(cache, "page");
        Files.write(cached.toPath(), new byte[2048]);
        browser_MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.menu11).performClick();
        browser_MainFragment.menu.findViewById(R.id.menu_delete).performClick();
        confirm();
        assertFalse(cached.exists());
        // 2048 bytes divided by 1024 is 2.0 KB, shown with one decimal.
        assertEquals("Cache cleared: 2.0 KB freed", ShadowToast.getTextOfLatestToast());

        Files.write(cached.toPath(), new byte[512]);
        browser_SettingActivity settings = Robolectric.buildActivity(browser_SettingActivity.class).setup().get();
        settings.findViewById(R.id.clear_cache).performClick();
        confirm();
        assertFalse(cached.exists());
        // 512 bytes is 0.5 KB; the settings screen reports in the same way as the start menu.
        assertEquals("Cache cleared: 0.5 KB freed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogOnBackAfterADownloadAndShareFromStartMenu() throws Exception {
        // Both are static fields that survive between tests, so they are set to a known start;
        // rate at 0 lets the wait below see the download raise it to 1.
        Adsclassforall.rate = 0;
        Browser_Fragment.tab_layout = null;
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("video"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // Enqueued straight on the app's Fetch instance with no callbacks; the server answers
            // once with a short body, and finishing it is what moves rate to 1.
            browser_MyApp.fetch.enqueue(new Request(server.url("/v.mp4").toString(),
                    new File(app.getFilesDir(), "v.mp4").getPath()), null, null);
            TestSupport.waitFor(() -> Adsclassforall.rate == 1);
        } finally {
            // Shut down in finally so that a timeout does not leave the server running.
            server.shutdown();
        }

        // The code shows the dialog on a random half of Back presses: press Back on new start pages.
        browser_MainActivity main = null;
        AlertDialog rate = null;
        // Each try starts a new activity; at one in two per press, 100 misses in a row are
        // vanishingly unlikely.
        for (int i = 0; i < 100 && rate == null; i++) {
            main = TestSupport.startMain();
            main.onBackPressed();
            rate = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("Enjoy this Application?", shadowOf(rate).getTitle().toString());
        // Accepting starts the market: link and records the acceptance in the app.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(browser_MyApp.isRateAccepted());

        main = TestSupport.startMain();
        main.findViewById(R.id.menu11).performClick();
        browser_MainFragment.menu.findViewById(R.id.share).performClick();
        // The start menu's share builds the same chooser text as the settings screen.
        assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT).endsWith("https" + STORE));
    }

    /** The intent inside the chooser that the activity started last. */
    private static Intent chosen(android.app.Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void confirm() {
        // Presses the newest dialog's positive button, then drains the main looper so posted work
        // runs before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }
}
