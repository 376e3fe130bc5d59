/*
 * Covers bookmarks through the browser's menu. openVimeo starts the app and opens one site
 * shortcut, waiting until the tab counter reads 1, and menuItem opens the menu and clicks one
 * entry. Saved bookmarks are read back from the "links" and "title" JSON arrays in the PREFERENCES
 * shared preferences. The tests star a page and open the bookmarks screen, open a saved page in
 * the browser, delete it until the empty view shows, toggle the star off, and leave the screen
 * before its loading task runs.
 */
package com.norrovo.videodownloader.browser_Bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Fragment.Browser_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 8: the browser menu's star and the Bookmarks screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * Set by openVimeo and used by the helpers, so each test must call openVimeo first.
     */
    private browser_MainActivity activity;

    @Test
    public void bookmarksScreenListsOpensAndDeletes() throws Exception {
        openVimeo();
        // Starring first gives the bookmarks screen one entry to list.
        menuItem(R.id.bookamrk_image);
        menuItem(R.id.menu_bookmark);
        RecyclerView list = activity.findViewById(R.id.recyclerview_bookmark);
        // The list fills from a background task, so its row count is polled.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("https://vimeo.com/", ((TextView) list.getChildAt(0).findViewById(R.id.link)).getText().toString());
        list.getChildAt(0).performClick();
        TestSupport.idle();
        // The WebView is the first child of layout_webview, and its shadow records the last URL
        // loaded, which must be the bookmark's.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.layout_webview)).getChildAt(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Browser_Fragment);
        assertEquals("https://vimeo.com/", shadowOf(webView).getLastLoadedUrl());

        menuItem(R.id.menu_bookmark);
        RecyclerView list2 = activity.findViewById(R.id.recyclerview_bookmark);
        TestSupport.waitFor(() -> list2.getChildCount() == 1);
        // Deleting asks for confirmation; after the positive button the empty view appears and the
        // stored links array is empty.
        list2.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.emptyList).getVisibility() == View.VISIBLE);
        assertEquals("[]", prefs().getString("links", null));
    }

    /** The star adds the page shown, not the one the tab opened with, marks it, then removes it. */
    @Test
    public void starAddsThenRemoves() throws Exception {
        openVimeo();
        ((WebView) ((ViewGroup) activity.findViewById(R.id.layout_webview)).getChildAt(0)).loadUrl("https://vimeo.com/watch/7");
        menuItem(R.id.bookamrk_image);
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"https://vimeo.com/watch/7\"]", prefs().getString("links", null));
        assertEquals("[\"https://vimeo.com/watch/7\"]", prefs().getString("title", null));

        activity.findViewById(R.id.menu11).performClick();
        View star = Browser_Fragment.menu.findViewById(R.id.bookamrk_image);
        // With the page saved, reopening the menu shows the filled star drawable; clicking it
        // again removes the entry from both arrays.
        assertEquals(R.drawable.star_icon2, shadowOf(star.getBackground()).getCreatedFromResId());
        star.performClick();
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", prefs().getString("links", null));
        assertEquals("[]", prefs().getString("title", null));
    }

    /** Back before the screen's loading task has run: the task then finds no activity and does nothing. */
    @Test
    public void leavingBookmarksBeforeTheyLoad() throws Exception {
        openVimeo();
        List<Runnable> waiting = new ArrayList<>();
        // Sending AsyncTask work into this list holds the loading task unrun; the default serial
        // executor is restored right after so later tasks run as usual.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        menuItem(R.id.menu_bookmark);
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Browser_Fragment);
        // Opening the screen queued exactly one task; running it after Back and draining the
        // looper must finish without throwing.
        assertEquals(1, waiting.size());
        waiting.get(0).run();
        TestSupport.idle();
    }

    private void openVimeo() throws Exception {
        activity = TestSupport.startMain();
        activity.findViewById(R.id.vimeo).performClick();
        TestSupport.waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.count_text)).getText().toString()));
    }

    private void menuItem(int id) {
        activity.findViewById(R.id.menu11).performClick();
        Browser_Fragment.menu.findViewById(id).performClick();
        TestSupport.idle();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app writes its bookmarks to.
        return activity.getSharedPreferences("PREFERENCES", 0);
    }
}
