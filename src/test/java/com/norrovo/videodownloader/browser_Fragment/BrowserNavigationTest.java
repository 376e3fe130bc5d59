/*
 * Drives the main activity under Robolectric by clicking its views, then checks three things: what
 * the browser fragment's WebView last loaded, what the tab database holds and which fragment fills
 * the frame. Tests usually start through openShortcut, which starts the activity on first use and
 * reuses it, so later shortcuts in the same test open in that same activity. Clicks are followed
 * by TestSupport.idle or a polling waitFor before any assertion, because tab rows, list rows and
 * titles appear later than the click. Stored tabs are read off the test thread through tabs(),
 * which lists the newest tab first.
 */
package com.norrovo.videodownloader.browser_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_SettingActivity;
import com.norrovo.videodownloader.browser_History.browser_HistorySQLite;
import com.norrovo.videodownloader.browser_History.browser_VisitedPage;
import com.norrovo.videodownloader.browser_History.browser_browser_History;
import com.norrovo.videodownloader.browser_My_Download.browser_My_Download_Fragment;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DatabaseClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 2 to 7 and 9: the browser reached from the start page, its address sheet, the recorded
 * history, the tabs and the browser menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserNavigationTest {

    /**
     * Null at the start of each test, because JUnit builds a new instance per test method; it is
     * set by openShortcut or directly by a test.
     */
    private browser_MainActivity activity;

    /** The browser keeps its tab screen in a static field, which Back reads in the next test. */
    @After
    public void forgetTabScreen() {
        Browser_Fragment.tab_layout = null;
    }

    /**
     * One shortcut click gives one load, one stored tab and a tab counter of 1; get(0) is that
     * only tab.
     */
    @Test
    public void shortcutOpensSiteAndStoresTab() throws Exception {
        Browser_Fragment browser = openShortcut(R.id.vimeo);
        assertEquals("https://vimeo.com/", shadowOf(webView(browser)).getLastLoadedUrl());
        assertEquals("https://vimeo.com/", tabs().get(0).getUrl());
        assertEquals("1", ((TextView) activity.findViewById(R.id.count_text)).getText().toString());
    }

    /**
     * The start page's search field is the static browser_MainFragment.bottom_text, filled after
     * et_text is clicked; the expected address encodes the space as %20, not '+'.
     */
    @Test
    public void startPageSearchOpensGoogleSearch() throws Exception {
        activity = TestSupport.startMain();
        activity.findViewById(R.id.et_text).performClick();
        browser_MainFragment.bottom_text.setText("cat videos");
        pressEnter(browser_MainFragment.bottom_text);
        // The browser fragment arrives through a fragment transaction, so it is looked up only
        // after the main looper has run.
        TestSupport.idle();
        assertEquals("https://www.google.com/search?q=cat%20videos", shadowOf(webView(browser())).getLastLoadedUrl());
    }

    @Test
    public void addressSheetLoadsTypedAddressWithHttp() throws Exception {
        Browser_Fragment browser = openShortcut(R.id.facebook);
        type(browser, "127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", shadowOf(webView(browser)).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/page", ((TextView) activity.findViewById(R.id.et_search)).getText().toString());
    }

    /** loadWebView: an address with its scheme loads as typed, words search videos, YouTube is refused. */
    @Test
    public void addressSheetBranches() throws Exception {
        Browser_Fragment browser = openShortcut(R.id.facebook);
        type(browser, "https://127.0.0.1/a");
        assertEquals("https://127.0.0.1/a", shadowOf(webView(browser)).getLastLoadedUrl());
        // Words with no scheme become a video search: the space is sent as %20 and the filter text
        // after it is appended unencoded, as the expected string shows.
        type(browser, "funny cats");
        assertEquals("https://www.google.com/search?q=funny%20cats -youtube -site:youtube.com&source=lnms&tbm=vid&sa=",
                shadowOf(webView(browser)).getLastLoadedUrl());
        // Neither YouTube address loads, so the last load is still the funny cats search; mixed
        // case in the host and the short youtu.be form are both caught.
        type(browser, "https://www.YouTube.com/watch?v=1");
        type(browser, "youtu.be/1");
        assertTrue(shadowOf(webView(browser)).getLastLoadedUrl().startsWith("https://www.google.com/search?q=funny%20cats"));
    }

    /**
     * onReceivedTitle is called directly on the fragment's WebChromeClient. The history row can be
     * read at once, while the tab rename is awaited.
     */
    @Test
    public void receivedTitleAddsHistoryRowAndRenamesTab() throws Exception {
        Browser_Fragment browser = openShortcut(R.id.instagram);
        browser.webChromeClient.onReceivedTitle(webView(browser), "Instagram Home");
        List<browser_VisitedPage> pages = new browser_HistorySQLite(activity).getAllVisitedPages();
        assertEquals("Instagram Home", pages.get(0).title);
        // The stored link is the page's address (the shortcut's URL), not its title.
        assertEquals("https://www.instagram.com/", pages.get(0).link);
        TestSupport.waitFor(() -> "Instagram Home".equals(tabs().get(0).getTitle()));
    }

    @Test
    public void historyScreenListsPagesAndOpensOne() throws Exception {
        Browser_Fragment browser = openShortcut(R.id.twitter);
        browser.webChromeClient.onReceivedTitle(webView(browser), "Twitter");
        menuItem(R.id.menu_history);
        assertTrue(screen() instanceof browser_browser_History);
        // recyclerview_bookmark is the history screen's list; its rows exist only after a layout
        // pass, hence the wait before reading row 0.
        RecyclerView list = activity.findViewById(R.id.recyclerview_bookmark);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Twitter", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        TestSupport.idle();
        // Opening a history row reloads the existing browser rather than adding a tab, so the tab
        // count is still 1.
        assertEquals("https://mobile.twitter.com", shadowOf(webView(browser())).getLastLoadedUrl());
        assertEquals(1, tabs().size());
    }

    /**
     * First tab vimeo; plus_sign returns to the start page without closing it, and a second
     * shortcut adds dailymotion, so the counter reaches 2.
     */
    @Test
    public void tabListOpensTabAndPlusAndStartPageTabButton() throws Exception {
        openShortcut(R.id.vimeo);
        activity.findViewById(R.id.plus_sign).performClick();
        TestSupport.idle();
        assertTrue(screen() instanceof browser_MainFragment);
        Browser_Fragment browser = openShortcut(R.id.dailymotion);
        TestSupport.waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.count_text)).getText().toString()));

        // tab_counter shows the in-browser tab_layout. Row 1 is the older vimeo tab, because rows
        // follow newest-first order, and clicking it brings webview_layout back with vimeo loaded.
        activity.findViewById(R.id.tab_counter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        RecyclerView list = layout(activity.findViewById(R.id.recyclerview), 2);
        list.getChildAt(1).findViewById(R.id.relativeLayoutTabsInDrawer).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_layout).getVisibility());
        assertEquals("https://vimeo.com/", shadowOf(webView(browser)).getLastLoadedUrl());

        activity.findViewById(R.id.plus_sign).performClick();
        TestSupport.idle();
        // From the start page, menu1 opens browser_Tab_Fragment in the frame; its row 0 shows the
        // newer tab's link.
        activity.findViewById(R.id.menu1).performClick();
        TestSupport.idle();
        assertTrue(screen() instanceof browser_Tab_Fragment);
        RecyclerView tabList = layout(activity.findViewById(R.id.recyclerview), 2);
        assertEquals("https://www.dailymotion.com/", ((TextView) tabList.getChildAt(0).findViewById(R.id.link)).getText().toString());

        // The older tab, opened from the start page's tab screen, is the one its title renames.
        tabList.getChildAt(1).findViewById(R.id.relativeLayoutTabsInDrawer).performClick();
        TestSupport.idle();
        Browser_Fragment opened = browser();
        // The browser opened from that screen is a new fragment, so the test waits until its
        // addedTabs holds both stored tabs before sending a title.
        TestSupport.waitFor(() -> opened.addedTabs.size() == 2);
        opened.webChromeClient.onReceivedTitle(webView(opened), "Vimeo");
        // Index 1 is the vimeo row; the newer dailymotion row keeps its URL at index 0.
        TestSupport.waitFor(() -> "Vimeo".equals(tabs().get(1).getTitle()));
        assertEquals("https://www.dailymotion.com/", tabs().get(0).getUrl());
    }

    /** A tab goes only after its confirm; deleting the last one, or closing all, leaves for the start page. */
    @Test
    public void deleteTabAndCloseAll() throws Exception {
        // Two tabs, vimeo then twitter, so drawer row 0 is twitter.
        openShortcut(R.id.vimeo);
        activity.findViewById(R.id.plus_sign).performClick();
        TestSupport.idle();
        openShortcut(R.id.twitter);
        TestSupport.waitFor(() -> tabs().size() == 2);
        activity.findViewById(R.id.tab_counter).performClick();
        RecyclerView list = layout(activity.findViewById(R.id.recyclerview), 2);

        list.getChildAt(0).findViewById(R.id.imageViewDeleteTabFromDrawer).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> tabs().size() == 1);
        assertEquals("https://vimeo.com/", tabs().get(0).getUrl());
        // With one tab left, the browser stays in the frame and the drawer list shrinks to one
        // row.
        assertTrue(screen() instanceof Browser_Fragment);
        layout(activity.findViewById(R.id.recyclerview), 1);

        // clearHistory on the tab panel asks for confirmation, then removes every stored tab.
        activity.findViewById(R.id.clearHistory).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> tabs().isEmpty());
        assertTrue(screen() instanceof browser_MainFragment);
    }

    @Test
    public void browserMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Browser_Fragment browser = openShortcut(R.id.vimeo);
        // Image blocking outlives the browser: after plus_sign and a fresh shortcut, the new
        // WebView starts with network images blocked and automatic image loading off.
        menuItem(R.id.menu_blockimg);
        assertEquals("Now Blocking images", ShadowToast.getTextOfLatestToast());
        assertTrue(webView(browser).getSettings().getBlockNetworkImage());
        activity.findViewById(R.id.plus_sign).performClick();
        TestSupport.idle();
        browser = openShortcut(R.id.vimeo);
        WebSettings settings = webView(browser).getSettings();
        assertTrue(settings.getBlockNetworkImage());
        assertFalse(settings.getLoadsImagesAutomatically());

        // The find-in-page bar is the include view, shown by the menu item and hidden again by its
        // close button.
        menuItem(R.id.menu_find_in_page);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include).getVisibility());
        activity.findViewById(R.id.find_in_page_close_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.include).getVisibility());

        // getNextStartedActivity consumes one intent per call, so each check reads the intent of
        // the click just before it.
        menuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        menuItem(R.id.menu_preferences);
        assertEquals(browser_SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // menu_delete only opens a confirmation; its message is checked and the dialog is left
        // unanswered.
        menuItem(R.id.menu_delete);
        assertEquals("Do you want to clear Cache?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        menuItem(R.id.progress);
        // The downloads screen is awaited by advancing the main looper one second; startTab 0 is
        // the value the browser menu leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen() instanceof browser_My_Download_Fragment);
        assertEquals(0, browser_My_Download_Fragment.startTab);
        // Popping the downloads screen brings the browser's menu button back before exit is
        // picked.
        activity.getSupportFragmentManager().popBackStackImmediate();
        menuItem(R.id.menu_exit);
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts the activity on the first call only. It returns once addedTabs is non-empty, meaning
     * the fragment has taken in the shortcut's tab.
     */
    private Browser_Fragment openShortcut(int id) throws Exception {
        if (activity == null) {
            activity = TestSupport.startMain();
        }
        activity.findViewById(id).performClick();
        TestSupport.idle();
        Browser_Fragment browser = browser();
        TestSupport.waitFor(() -> browser.addedTabs.size() > 0);
        return browser;
    }

    /**
     * Found by the tag "browser"; callers idle first, since before the transaction runs this gives
     * null.
     */
    private Browser_Fragment browser() {
        return (Browser_Fragment) activity.getSupportFragmentManager().findFragmentByTag("browser");
    }

    /**
     * Whatever fragment fills R.id.frame; tests check its class to tell which screen is showing.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * The WebView belongs to the fragment's agentWeb; its Robolectric shadow records the last
     * loaded URL that tests compare.
     */
    private static WebView webView(Browser_Fragment browser) {
        return browser.agentWeb.getWebCreator().getWebView();
    }

    /** Types into the browser's address sheet and presses Enter. */
    private void type(Browser_Fragment browser, String text) {
        // The browser's address sheet uses the static Browser_Fragment.bottom_text, separate from
        // the start page's field of the same name.
        activity.findViewById(R.id.et_search).performClick();
        Browser_Fragment.bottom_text.setText(text);
        pressEnter(Browser_Fragment.bottom_text);
    }

    private static void pressEnter(View view) {
        // Only a key-up event is dispatched, with no key-down before it.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private void menuItem(int id) {
        // menu11 opens the browser's popup, held in the static Browser_Fragment.menu, and the item
        // is looked up in that view.
        activity.findViewById(R.id.menu11).performClick();
        Browser_Fragment.menu.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Presses the given button of the most recent AlertDialog, then lets the main looper run what
     * the click posted.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        TestSupport.idle();
    }

    /**
     * Polls until the list has laid out exactly that many rows, then returns it for chained use.
     */
    private static RecyclerView layout(RecyclerView list, int rows) throws Exception {
        TestSupport.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * The query runs through TestSupport.inBackground instead of the test thread; results go into
     * a final list because the lambda can only capture effectively final locals.
     */
    private static List<TabModel> tabs() throws Exception {
        List<TabModel> tabs = new ArrayList<>();
        TestSupport.inBackground(() -> tabs.addAll(DatabaseClient.getInstance(RuntimeEnvironment.getApplication())
                .getAppDatabase().tabDao().getAllByLastAdded()));
        return tabs;
    }
}
