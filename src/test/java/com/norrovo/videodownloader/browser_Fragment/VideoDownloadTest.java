/*
 * Checks that the browser fragment's download button becomes clickable only for resources it
 * accepts as video, and what a click then does. A metadata address gives a quality sheet that
 * enqueues on fetch, an mp4 from a page script gives a confirm dialog that hands it to the
 * platform DownloadManager, and a non-web page gives an error dialog. Each test starts a
 * MockWebServer on the loopback address; its dispatcher answers from the served map by path,
 * ignoring any query, and gives 404 otherwise. Pages are driven by hand: page() loads the address
 * and calls onPageStarted, after which the button is off again, and onLoadResource or getVideoData
 * then stand for what the page fetches.
 */
package com.norrovo.videodownloader.browser_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_MyApp;
import com.norrovo.videodownloader.browser_service.browser_VideoEntityJson;
import com.norrovo.videodownloader.browser_service.browser_VimeoService;
import com.norrovo.videodownloader.browser_utils.browser_Constant;
import com.norrovo.videodownloader.browser_utils.browser_iConstants;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Jobs 10 and 11: videos found on a page enable the download button, which downloads them. The
 * test plays the page's part through the fragment's WebViewClient and getVideoData; every page and
 * file comes from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    /**
     * The dispatcher matches only /meta; the metadata address in the query is what onLoadResource
     * reacts to, as the tests using it assert.
     */
    private static final String DM_META = "/meta?https://www.dailymotion.com/player/metadata/video/x7";

    /**
     * Responses keyed by path without query, filled by serve() and read by the dispatcher.
     */
    private final Map<String, MockResponse> served = new HashMap<>();
    private final MockWebServer server = new MockWebServer();
    private browser_MainActivity activity;
    private Browser_Fragment fragment;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Splitting on '?' drops the query, so /meta?… matches the /meta entry; an
                // unserved path such as /page gets 404.
                MockResponse response = served.get(request.getPath().split("\\?")[0]);
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port; url() reads it back with getPort().
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = TestSupport.startMain();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void videoAddressesOnPagesEnableDownloadButton() throws Exception {
        // /page itself is never served; a 404 page is enough, since the test drives the page
        // callbacks by hand.
        serve("/clip", "video/mp4", "VIDEO");
        open(url("/page"));
        assertFalse(enabled());

        // An address on the Instagram CDN path is accepted from the address alone, with no wait.
        // /clip is only accepted after its video/mp4 content type is fetched, hence the waitFor
        // below.
        fragment.webViewClient.onLoadResource(web, url("/instagram.flhe7-1.fna.fbcdn.net/vp/a.mp4"));
        assertTrue(enabled());
        // Starting a page again turns the button off.
        page(url("/page"));
        assertFalse(enabled());

        fragment.webViewClient.onLoadResource(web, url("/clip"));
        TestSupport.waitFor(this::enabled);
        assertEquals(url("/clip"), Browser_Fragment.downloadUrl);

        page(url("/page"));
        // A Twitter video address is accepted from the address alone and becomes downloadUrl.
        fragment.webViewClient.onLoadResource(web, "https://video.twimg.com/ext_tw_video/a.mp4");
        assertTrue(enabled());
        assertEquals("https://video.twimg.com/ext_tw_video/a.mp4", Browser_Fragment.downloadUrl);

        page("https://m.facebook.com/story");
        // On a mobile Facebook page, a script resource makes the fragment load JavaScript
        // containing prepareVideo. onPageFinished then loads FACEBOOK_SCRIPT and registers the
        // fragment as the "browser" JavaScript interface.
        fragment.webViewClient.onLoadResource(web, url("/bundle.js"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("prepareVideo"));
        fragment.webViewClient.onPageFinished(web, "https://m.facebook.com/story");
        assertEquals(browser_iConstants.FACEBOOK_SCRIPT, shadowOf(web).getLastLoadedUrl());
        assertSame(fragment, shadowOf(web).getJavascriptInterface("browser"));
        // The button stays off until getVideoData hands over an address.
        assertFalse(enabled());
        fragment.getVideoData(url("/fb.mp4"));
        assertTrue(enabled());
        assertEquals(url("/fb.mp4"), Browser_Fragment.downloadUrl);
    }

    /**
     * The sheet is expected to show a single row, 720p, from these three qualities.
     */
    @Test
    public void dailymotionPageShowsQualitySheetAndEnqueuesChoice() throws Exception {
        // The parser rebuilds each stream address as "https://" + the text after its last ':'; an
        // entry too short for that ends the list.
        serve("/meta", "application/json", "{\"title\":\"Clip\",\"qualities\":{"
                + "\"auto\":[{\"url\":\"https://127.0.0.1/a.m3u8\"}],"
                + "\"720\":[{\"type\":\"a\"},{\"url\":\"https://127.0.0.1/v.mp4\"}],"
                + "\"380\":[{\"type\":\"a\"},\"x\"]}}");
        // Added downloads are collected through a listener on the app's shared fetch instance,
        // because the enqueue happens after the click returns.
        List<Download> added = new ArrayList<>();
        browser_MyApp.fetch.addListener(new AbstractFetchListener() {
            @Override
            public void onAdded(Download download) {
                added.add(download);
            }
        });
        open(url("/dailymotion/video/x7"));
        fragment.webViewClient.onLoadResource(web, url(DM_META));
        assertTrue(enabled());

        // The click opens a dialog whose rows fill in asynchronously, so the list is polled before
        // counting.
        fragment.fab_download.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyclerDownloadSheetList);
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        assertEquals("Clip", text(sheet, R.id.tvTitleLayoutDownloadSheetList));
        View row = rows.getChildAt(0);
        assertEquals("720p", ((TextView) row.findViewById(R.id.tvQualityTitleItemList)).getText().toString());

        // Picking the row dismisses the sheet and enqueues the 720p stream in GROUP_ID, with a
        // file in the save dir whose name starts 720p_.
        row.performClick();
        TestSupport.waitFor(() -> !added.isEmpty());
        assertFalse(sheet.isShowing());
        Download download = added.get(0);
        assertEquals("https://127.0.0.1/v.mp4", download.getUrl());
        assertEquals(browser_iConstants.GROUP_ID, download.getGroup());
        assertTrue(download.getFile().startsWith(browser_Constant.getSaveDir() + File.separator + "720p_"));
    }

    @Test
    public void foundMp4AsksToConfirmAndGoesToDownloadManager() throws Exception {
        // On a Facebook page, an mp4 from getVideoData goes through a confirm dialog to
        // DownloadManager rather than to fetch.
        open("https://m.facebook.com/story");
        fragment.getVideoData(url("/clip.mp4"));
        fragment.fab_download.performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_download).performClick();
        assertFalse(confirm.isShowing());
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(url("/clip.mp4"), shadowOf(request).getUri().toString());
        // The destination is "Facebook Videos" under external storage, and -12 is added before the
        // extension; the toast names the file with the same suffix.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Facebook Videos/clip-12.mp4").getPath(),
                shadowOf(request).getDestination().getPath());
        assertEquals("Downloading Video-12.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youtubeOtherTypesAndBadAddressesGiveNoDownload() throws Exception {
        serve("/clip", "video/mp4", "VIDEO");
        serve("/doc", "text/html", "<p>text</p>");
        open(url("/page"));
        // /doc answers text/html, so it never turns the button on.
        fragment.webViewClient.onLoadResource(web, url("/doc"));
        // On a YouTube page even /clip, which answers video/mp4, is refused.
        page("https://www.youtube.com/watch?v=a");
        fragment.webViewClient.onLoadResource(web, url("/clip"));
        // Both content-type requests are awaited on the server side; the 300 ms of real time and
        // idle let any late callback post back, so a delayed enable would still be caught.
        TestSupport.waitFor(() -> server.getRequestCount() >= 2);
        Thread.sleep(300);
        TestSupport.idle();
        assertFalse(enabled());
        // downloadUrl is still the empty string.
        assertEquals("", Browser_Fragment.downloadUrl);

        // A YouTube resource marks the page: even a video the page script hands over is not offered.
        fragment.webViewClient.onLoadResource(web, "https://www.youtube.com/s/player/base.js");
        fragment.getVideoData(url("/clip.mp4"));
        Dialog before = ShadowDialog.getLatestDialog();
        fragment.fab_download.performClick();
        // No new dialog opens: the latest dialog is still the one from before the click.
        assertSame(before, ShadowDialog.getLatestDialog());

        // A page whose address is no web address shows the invalid address dialog.
        web.loadUrl("about:blank");
        fragment.getVideoData(url("/clip.mp4"));
        fragment.fab_download.performClick();
        assertEquals(activity.getString(R.string.error_valid_link),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void qualityParsersHandleGoodAndBadBodies() throws Exception {
        // The page embeds its player config in a script; the progressive list gives one 720p entry
        // at /v.mp4, and vimeo() checks that the title is "Clip".
        serve("/vimeo", "text/html", "<html><body><script>var c={\"request\":{\"files\":{\"progressive\":"
                + "[{\"url\":\"" + url("/v.mp4") + "\",\"quality\":\"720p\"}]},\"lang\":\"en\"},"
                + "\"video\":{\"title\":\"Clip\",\"id\":7}};</script></body></html>");
        // A page with no player config makes the service report failure, which vimeo() turns into
        // an empty map.
        serve("/none", "text/html", "<html><body><p>no player</p></body></html>");
        serve("/v.mp4", "video/mp4", "VIDEO");
        // Quality 720 is a string where the parser reads an array, so the sheet shows
        // failed_parse_url and hides its list.
        serve("/meta", "application/json", "{\"title\":\"Clip\",\"qualities\":{\"720\":\"bad\"}}");
        open(url("/dailymotion/video/x7"));

        Map<String, browser_VideoEntityJson> vimeo = vimeo(url("/vimeo"));
        assertEquals(1, vimeo.size());
        // Downloading the parsed URL writes one 720p_*.mp4 to the save dir, holding the served
        // bytes "VIDEO".
        fragment.downloadVideo("720p", vimeo.get("720p").url);
        File dir = new File(browser_Constant.getSaveDir());
        TestSupport.waitFor(() -> {
            File[] files = dir.listFiles((d, name) -> name.startsWith("720p_") && name.endsWith(".mp4"));
            return files != null && files.length == 1
                    && "VIDEO".equals(FileUtils.readFileToString(files[0], StandardCharsets.UTF_8));
        });
        assertTrue(vimeo(url("/none")).isEmpty());

        // The metadata request uses the bad body above; the sheet stays open, its progress bar
        // gone and its message set.
        fragment.webViewClient.onLoadResource(web, url(DM_META));
        fragment.fab_download.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> sheet.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(sheet.isShowing());
        assertEquals(activity.getString(R.string.failed_parse_url), text(sheet, R.id.progressText));
        assertEquals(View.GONE, sheet.findViewById(R.id.bottom_sheet_list).getVisibility());
    }

    /** Runs the Vimeo service on a page; an empty map stands for onFailure. */
    private Map<String, browser_VideoEntityJson> vimeo(String page) throws Exception {
        // A list holds the single result because the anonymous listener can only add to an
        // effectively final local.
        List<Map<String, browser_VideoEntityJson>> result = new ArrayList<>();
        new browser_VimeoService(activity, page, true, new browser_VimeoService.CompleteListener() {
            @Override
            public void onSuccess(HashMap<String, browser_VideoEntityJson> videosList, String videoTitle) {
                assertEquals("Clip", videoTitle);
                result.add(videosList);
            }

            @Override
            public void onFailure() {
                result.add(new HashMap<>());
            }

            @Override
            public void onPreExecute() {
            }
        }).execute();
        // The service reports on another path than the caller, so the result is polled for.
        TestSupport.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    /** Opens the browser as the app does, then starts the page. */
    private void open(String address) {
        browser_MainActivity.replacefragment_browser(address, 0);
        // The fragment is added by a transaction, so it is looked up after the looper runs.
        TestSupport.idle();
        fragment = (Browser_Fragment) activity.getSupportFragmentManager().findFragmentByTag("browser");
        web = fragment.agentWeb.getWebCreator().getWebView();
        // page() runs onPageStarted, as a real load would, before tests feed resources.
        page(address);
    }

    private void page(String address) {
        // On Robolectric, loadUrl records the address without loading it, so onPageStarted is
        // called by hand to run the fragment's per-page reset.
        web.loadUrl(address);
        fragment.webViewClient.onPageStarted(web, address, null);
    }

    /**
     * The button's clickable flag, not its visibility, is what the tests read as enabled.
     */
    private boolean enabled() {
        return fragment.fab_download.isClickable();
    }

    private void serve(String path, String type, String body) {
        // A later call for the same path replaces the earlier response.
        served.put(path, new MockResponse().setHeader("Content-Type", type).setBody(body));
    }

    private String url(String path) {
        // Loopback address with the port the server was given at start.
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
