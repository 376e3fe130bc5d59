/*
 * Drives downloads end to end against a local MockWebServer. The browser fragment enqueues two
 * files, one served slowly and one answered with 404, and the test walks the downloads screen's
 * Progress tab through failure, pause, resume, retry, cancel and completion. Along the way it
 * checks row texts, notifications, the saved bytes and the media scan. A latch shared with the
 * server's dispatcher keeps the slow body from starting until the tab is open, so the rows are
 * seen in their early states. A second test checks the ETA and speed formatters directly with
 * worked values.
 */
package com.norrovo.videodownloader.browser_Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norrovo.videodownloader.TestSupport.row;
import static com.norrovo.videodownloader.TestSupport.text;
import static com.norrovo.videodownloader.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Fragment.Browser_Fragment;
import com.norrovo.videodownloader.browser_utils.browser_Constant;
import com.norrovo.videodownloader.browser_utils.browser_Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Job 12: the Progress tab of the downloads screen, fed by downloads the browser enqueues from a
 * local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void progressTabListsDownloadsAndItsButtonsDriveThem() throws Exception {
        // 24 KB of known bytes, each its index cut to a byte so 256 wraps back to 0, lets the
        // saved file be compared byte for byte at the end.
        final byte[] video = new byte[24 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        // Shared between the test thread and the server's dispatcher thread; await has a 20 s
        // limit, so a missing countDown only delays the body rather than hanging the server for
        // good.
        final CountDownLatch tabOpen = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only this path fails, and a retry of it gets 404 again, which is why the retried
                // row settles back to FAILED.
                if (request.getPath().equals("/missing.mp4")) {
                    return new MockResponse().setResponseCode(404);
                }
                // Held until the tab is open, then slow, so that the test can act while it runs.
                tabOpen.await(20, TimeUnit.SECONDS);
                // At 1024 bytes every 100 ms the 24 KB body takes about 2.4 s, long enough to
                // pause, resume and cancel it while it runs.
                return new MockResponse().setBody(new Buffer().write(video)).throttleBody(1024, 100, TimeUnit.MILLISECONDS);
            }
        });
        // Binding to loopback on port 0 lets the system pick a free port; server.url then builds
        // addresses with that port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Granted before the activity starts, so the app finds storage access already allowed when
        // it saves downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        browser_MainActivity activity = TestSupport.startMain();
        // Opening a site shortcut puts Browser_Fragment in place under the tag "browser", which
        // the next line looks up.
        activity.findViewById(R.id.facebook).performClick();
        TestSupport.idle();
        Browser_Fragment browser = (Browser_Fragment) activity.getSupportFragmentManager().findFragmentByTag("browser");
        browser.downloadVideo("clip", server.url("/clip.mp4").toString());
        // Keeps the two enqueue times apart so that the oldest-first order checked below does not
        // depend on a tie.
        Thread.sleep(5);
        browser.downloadVideo("missing", server.url("/missing.mp4").toString());
        // The 404 reply does not wait on the latch, so this download fails and posts its Failed
        // notification before any tab is opened.
        waitFor(() -> "Failed".equals(notificationText("missing_")));

        // menu11 opens the start menu; its dialog's progress entry switches to the downloads
        // screen tagged "albumsong".
        activity.findViewById(R.id.menu11).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.progress).performClick();
        // Advancing the paused main looper by a second lets the fragment transaction and the first
        // list load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment downloads = activity.getSupportFragmentManager().findFragmentByTag("albumsong");
        // Page 0 of the pager is the Progress tab.
        assertEquals(0, ((ViewPager) downloads.getView().findViewById(R.id.viewpager)).getCurrentItem());
        final RecyclerView list = downloads.getView().findViewById(R.id.recyclerView);
        // Releases the dispatcher, so the clip's body now starts to stream.
        tabOpen.countDown();

        // Oldest first; the 404 shows as failed with Retry and no Cancel.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text(list, 1, R.id.download_status).equals("FAILED"));
        assertTrue(text(list, 0, R.id.download_title).startsWith("clip_"));
        assertTrue(text(list, 1, R.id.download_title).startsWith("missing_"));
        assertEquals("Retry", text(list, 1, R.id.download_action));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.download_remove).getVisibility());

        // A non-empty ETA means at least one progress update has reached the row, so the speed and
        // percent texts checked next come from a running download.
        waitFor(() -> text(list, 0, R.id.download_status).equals("DOWNLOADING") && !text(list, 0, R.id.download_eta).isEmpty());
        assertTrue(text(list, 0, R.id.download_speed).endsWith("/s"));
        assertTrue(text(list, 0, R.id.download_progress_text).endsWith("%"));
        assertTrue(notificationText("clip_").startsWith("Downloading"));

        // While running, the action button reads Pause; clicking it pauses the download and the
        // button turns into Resume.
        row(list, 0).findViewById(R.id.download_action).performClick();
        waitFor(() -> text(list, 0, R.id.download_status).equals("PAUSED") && text(list, 0, R.id.download_action).equals("Resume"));
        // Retrying the failed one asks the server again.
        row(list, 1).findViewById(R.id.download_action).performClick();
        // Three requests: the clip, the first missing attempt and this retry.
        waitFor(() -> server.getRequestCount() == 3 && text(list, 1, R.id.download_status).equals("FAILED"));
        // Resuming the clip brings its action button back to Pause.
        row(list, 0).findViewById(R.id.download_action).performClick();
        waitFor(() -> text(list, 0, R.id.download_action).equals("Pause"));
        // download_remove cancels rather than deletes: the row stays, marked CANCELLED and
        // offering Retry.
        row(list, 0).findViewById(R.id.download_remove).performClick();
        waitFor(() -> text(list, 0, R.id.download_status).equals("CANCELLED") && text(list, 0, R.id.download_action).equals("Retry"));
        // The title is the saved file's name, read now because the row leaves the list once the
        // download completes.
        final String name = text(list, 0, R.id.download_title);
        // Retrying the cancelled clip starts it again; the latch is already open, so it runs
        // through to the end.
        row(list, 0).findViewById(R.id.download_action).performClick();

        // Done: the file holds the served bytes, is scanned, and its row leaves the list.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(list, 0, R.id.download_title).startsWith("missing_"));
        File file = new File(browser_Constant.getSaveDir(), name);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // ShadowMediaScannerConnection records each path passed to scanFile, so this shows the
        // finished file was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals("Completed", notificationText("clip_"));
    }

    @Test
    public void etaAndSpeedStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // A negative time gives an empty string. 3725000 ms is 3725 s, that is 1 h, 2 min, 5 s;
        // 120000 ms keeps a 0 s part; 59999 ms shows 59 s, so part seconds are dropped, not
        // rounded.
        assertEquals("", browser_Utils.getETAString(context, -1));
        assertEquals("1 h 2 min 5 s left", browser_Utils.getETAString(context, 3725000));
        assertEquals("2 min 0 s left", browser_Utils.getETAString(context, 120000));
        assertEquals("59 s left", browser_Utils.getETAString(context, 59999));
        // Speeds are bytes per second in units of 1000: 1500000 gives 1.5 MB/s, 2250 gives 2.25
        // KB/s, and 999, below 1000, stays in B/s.
        assertEquals("", browser_Utils.getDownloadSpeedString(context, -1));
        assertEquals("1.5 MB/s", browser_Utils.getDownloadSpeedString(context, 1500000));
        assertEquals("2.25 KB/s", browser_Utils.getDownloadSpeedString(context, 2250));
        assertEquals("999 B/s", browser_Utils.getDownloadSpeedString(context, 999));
    }

    /**
     * Returns the body text of the first posted notification whose title starts with the prefix,
     * or null if none does; String.valueOf turns a missing title into "null", which just fails the
     * prefix test.
     */
    private static String notificationText(String prefix) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(prefix)) {
                return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return null;
    }
}
