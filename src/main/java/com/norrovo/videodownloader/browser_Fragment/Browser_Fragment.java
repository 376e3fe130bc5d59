/*
 * Runs the in-app browser: an AgentWeb-wrapped WebView whose client callbacks examine each page
 * and each loaded resource for a downloadable video link, keep it in the static downloadUrl, and
 * turn the download button on or off to match. Open tabs are stored through DatabaseClient's tab
 * DAO; every insert, rename, delete or clear runs in an AsyncTask and is followed by a call to
 * getTabs, which rebuilds the drawer adapter and replaces addedTabs. A download press may first
 * show an interstitial ad, then checks storage permissions and hands the page URL to
 * checkUrlOfVideoForDow. That method sends it to the Dailymotion or Vimeo service or to a
 * DownloadManager confirmation dialog. Bottom sheets provide the main menu and the search box, and
 * static fields such as link, openMode and menu carry state between instances and other screens.
 */
package com.norrovo.videodownloader.browser_Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Request;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_MyApp;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_SettingActivity;
import com.norrovo.videodownloader.browser_Dialog.browser_BottomSheetDialogSheet;
import com.norrovo.videodownloader.browser_History.browser_HistorySQLite;
import com.norrovo.videodownloader.browser_History.browser_VisitedPage;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DatabaseClient;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DrawerTabInterface;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DrawerTabsAdapter;
import com.norrovo.videodownloader.browser_service.browser_DailymotionService;
import com.norrovo.videodownloader.browser_service.browser_VideoEntityJson;
import com.norrovo.videodownloader.browser_service.browser_VimeoService;
import com.norrovo.videodownloader.browser_utils.browser_Constant;
import com.norrovo.videodownloader.browser_utils.browser_FileUtils;
import com.norrovo.videodownloader.browser_utils.browser_FormatUtils;
import com.norrovo.videodownloader.browser_utils.browser_Preferences;
import com.norrovo.videodownloader.browser_utils.browser_VideoContentSearch;
import com.norrovo.videodownloader.browser_utils.browser_iConstants;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the click listener for every toolbar and bottom-sheet view through one onClick switch,
 * and as the DrawerTabInterface that the tab adapter calls back for tab taps and deletions.
 */
public class Browser_Fragment extends Fragment implements View.OnClickListener, View.OnKeyListener, DrawerTabInterface {

    /**
     * Key in the "PREFERENCES" file that holds a JSON array of bookmarked page URLs. The titles
     * under WEB_TITLE form a second array that is kept in step with it.
     */
    public static final String WEB_LINKS = "links";
    public static final String WEB_TITLE = "title";
    /**
     * Replaced on each clearcache call, so it only ever refers to the most recent clear-cache
     * dialog.
     */
    public static AlertDialog.Builder builder;
    /**
     * Within this class it is read only for log output.
     */
    public static List<TabModel> tabModelList;
    /**
     * Set by newInstance. When it is 0, onCreateView stores link as a new tab record before the
     * page loads.
     */
    static int openMode;
    /**
     * The video link that the download dialog will fetch. onPageStarted empties it for every new
     * page, and it is refilled by getVideoData, by Instagram or Twitter resource matches, or by a
     * content-search hit.
     */
    public static String downloadUrl = "";
    /**
     * Result of the last browser_FileUtils.clearCache call. A negative value selects the failure
     * message in clearcache.
     */
    public static Long clearedCacheSize;

    /**
     * Mutually exclusive containers: showWebView makes the page visible and hides the tab list,
     * and hideWebView does the reverse.
     */
    public static RelativeLayout webview_layout, tab_layout;

    public static ImageView close;
    /**
     * Static so that the TextWatcher in showSearchSheet can read it through the class name. Each
     * new search sheet replaces it.
     */
    public static AppCompatAutoCompleteTextView bottom_text;

    /**
     * Holds whichever bottom sheet was created last, either the main menu from setUpMenu or the
     * search sheet from showSearchSheet. The dismiss calls in onClick and elsewhere act on that
     * one sheet.
     */
    public static BottomSheetDialog menu;
    public static TextView count_text;
    TextView tv_block;
    public String TAG = "aaaafb---";
    /**
     * link is the URL that the next onCreateView and initView will open. It is static, so a later
     * newInstance call overwrites it. facebookurl mirrors the last link reported by page script.
     */
    public static String link, facebookurl = "";
    /**
     * Created at the end of onCreateView. onReceivedTitle writes every titled page into it.
     */
    public browser_HistorySQLite historySQLite;
    CardView cvDownloadBrowser;
    View block_view;
    TextView clearHistory;
    LinearLayout refresh;
    LinearLayout tab_counter, menu11, search, share;
    LinearLayout back, bookmark, include;
    LinearLayout progress;
    ImageView find_in_page_next_btn, find_in_page_prev_btn, bookamrk_image, back1, fab_download;
    ImageView find_in_page_close_btn;
    RecyclerView recyclerview;
    TextView etSearch;
    ProgressBar progressBar;


    FrameLayout menu_delete, menu_preferences, menu_history, menu_exit, menu_find_in_page, menu_download, menu_bookmark;
    FrameLayout menu_blockimg;
    ImageView plus_sign;
    AgentWeb agentWeb;
    /**
     * Replaced wholesale by the list that getTabs loads. selectedTab indexes into it when a page
     * title arrives.
     */
    List<TabModel> addedTabs = new ArrayList<>();
    DrawerTabsAdapter drawerTabsAdapter;
    /**
     * True between onPageStarted and onPageFinished.
     */
    public boolean isHasFocus = true;
    /**
     * Last Dailymotion metadata resource URL seen while loading. checkUrlOfVideoForDow passes this
     * to downloadFromDM instead of the page URL.
     */
    String loadResUrl = "";
    LinearLayout main_fragment;
    EditText find_in_page_query_text;
    ViewGroup layout_webview;
    SharedPreferences preferences;
    /**
     * Human-readable size of the last probed link. It is written asynchronously by getFileSize, so
     * when several probes overlap, the one that finishes last wins.
     */
    String mFileSize = "";
    private String mLastLoadedUrl = "";
    /**
     * Reset to GENERAL at the start of every resource check and set to YOUTUBE for YouTube
     * resources. checkUrlOfVideoForDow reads it to skip user-initiated downloads.
     */
    private LinkStatus mLinkStatus = LinkStatus.SUPPORTED;
    /**
     * Index into addedTabs of the tab being shown. clickTab sets it, and onReceivedTitle uses it
     * to find the tab row to rename.
     */
    public int selectedTab = 0;
    /**
     * A fresh ad object is created each time an interstitial is requested.
     */
    private InterstitialAd interstitialAd;
    private enum LinkStatus {
        SUPPORTED,
        GENERAL,
        UNSUPPORTED,
        YOUTUBE
    }

    /**
     * Feeds page-load progress to the progress bar and turns each received title into a history
     * entry and a tab rename.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        // WebView reports progress as 0 to 100, which matches the bar's default maximum.
        public void onProgressChanged(WebView webView, int i) {
            progressBar.setProgress(i);
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
            browser_VisitedPage visitedPage = new browser_VisitedPage();
            visitedPage.title = title;
            visitedPage.link = view.getUrl();

            Log.d("<<<<<<<<<<<<<<<<<<<", "title ::::   " + visitedPage.title);
            Log.d("<<<<<<<<<<<<<<<<<<<", "link ::::   " + visitedPage.link);

            try {
                TabModel model = addedTabs.get(selectedTab);
                model.setTitle(pageTitle);
                model.setUrl(view.getUrl());
                renameTabFromDrawer(model);
            } catch (IndexOutOfBoundsException exp) {
                exp.printStackTrace();
            }
            historySQLite.addPageToHistory(visitedPage);
        }
    };

    /**
     * Drives download detection: page start clears the current link, each resource is classified,
     * and page finish runs the silent service check.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isHasFocus = true;
            etSearch.setText(view.getUrl());
            downloadUrl = "";
            disableDownloadBtn();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            view.getUrl();
            view.getTitle();
            String webViewUrl = view.getUrl();
            // getUrl can be null before the first page is committed. Resources seen at that point
            // are ignored.
            if (webViewUrl == null) return;
            if (webViewUrl.contains("m.facebook.com") || webViewUrl.contains("www.facebook.com") || webViewUrl.contains("facebook.com")) {
                Log.d("lllppp:::--->>", "-555--Fb URL Download---" + webViewUrl);
                view.loadUrl(browser_iConstants.FACEBOOK_SCRIPT);
                view.loadUrl("javascript:( window.onload=prepareVideo;)()");

            } else {
                checkUrlBelongsToOnLoadResource(view, url, false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                view.loadUrl(browser_iConstants.FACEBOOK_SCRIPT);
            }
            isHasFocus = false;
            etSearch.setText(view.getUrl());

            Log.d("xxxxxxxxxxxxxxxxx", " onPageFinished :::   ");
            checkUrlOfVideoForDow(false, url);
            super.onPageFinished(view, url);
        }
    };


    /**
     * Passes the URL and mode through static fields rather than fragment arguments, so they are
     * whatever the most recent call set when onCreateView runs. It also dismisses
     * browser_MainFragment's menu when that fragment's search field exists.
     */
    public static Browser_Fragment newInstance(String url, int openMode) {
        Browser_Fragment fragment = new Browser_Fragment();
        if (browser_MainFragment.bottom_text != null) {
            Log.d("<<<<<<<<<<<<<<", "MainFragment.bottom_text ::::   " + browser_MainFragment.bottom_text);
            browser_MainFragment.menu.dismiss();

        }
        link = url;
        Log.d("pppppppppppppppppp", "link ::::   " + link);
        Browser_Fragment.openMode = openMode;
        return fragment;
    }

    @Override
    public void clickTab(TabModel tabModel, int position) {
        selectedTab = position;
        if (tabModel.getUrl().equals("")) {
            etSearch.setText("");
            hideWebView();
        } else {
            showWebView();
            agentWeb.getWebCreator().getWebView().loadUrl(tabModel.getUrl());
        }

    }


    /**
     * The slide animation is started on tab_layout even though it is the layout being hidden here.
     */
    public void showWebView() {
        webview_layout.setVisibility(View.VISIBLE);
        tab_layout.setVisibility(View.GONE);
        tab_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slid_down));
    }

    public void hideWebView() {
        webview_layout.setVisibility(View.GONE);
        tab_layout.setVisibility(View.VISIBLE);
        tab_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slid_up));
    }

    @Override
    public void deleteTab(TabModel tabModel, int i) {
        Log.d("<<<<<<<<<<<<<<<", "deleteTab :::   ");
        Log.d("<<<<<<<<<<<<<<<", "i :::   " + i);
        Log.d("<<<<<<<<<<<<<<<", "tabModel :::   " + tabModel.getId());
        deleteTabFromDrawer(tabModel);
        if (DrawerTabsAdapter.model.size() == 1) {
            browser_MainActivity.replacefragment_main();
            Log.d("<<<<<<<<<<<<<<<", "DrawerTabsAdapter.model.size() :::   " + DrawerTabsAdapter.model.size());
        }
    }

    /**
     * Takes the text between the last '/' and the last ".mp4". For example, ".../clip123.mp4?x=1"
     * gives "clip123". If there is no ".mp4", or it comes before the last slash, substring throws,
     * and the current time formatted as dd-MM-yyyy hh-mm-ss (12-hour clock) is returned instead.
     */
    public static String getTitleOfUrl(String url) {
        String format = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(Long.valueOf(System.currentTimeMillis()));
        try {
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".mp4"));
        } catch (Exception e) {
            e.printStackTrace();
            return format;
        }
    }

    /**
     * Last title delivered by onReceivedTitle.
     */
    public String pageTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        // The file name is the literal shown, spaces included. It is read for the "key"
        // image-blocking flag and the "bookmark" flag.
        preferences = getActivity().getSharedPreferences(" SHARED_PREFERENCES_NAME ",
                Context.MODE_PRIVATE);

        bindViews(view);
        // Mode 0 means a fresh tab: a row with the URL and an empty title is inserted, and its own
        // completion triggers another getTabs.
        if (openMode == 0) {
            disableDownloadBtn();

            TabModel tabModel = new TabModel();
            tabModel.setUrl(link);
            tabModel.setTitle("");
            addTabToDrawer(tabModel);
        }

        // Shows the interstitial as soon as it loads. Load errors reach the empty onError, and any
        // exception during setup is swallowed, so the page still opens without an ad.
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_inter));
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }


                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {

        }

        getTabs();

        initView();
        Log.d("lllll.....", ".................kk ::" + preferences.getBoolean("key", false));
        Log.d("lllll.....", ".................kk ::" + preferences.getBoolean("bookmark", false));
        // Tapping the address text opens the search sheet prefilled with the current URL.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Browser_Fragment.this.showSearchSheet(etSearch.getText().toString());
            }
        });
        historySQLite = new browser_HistorySQLite(getActivity());

        return view;
    }

    /**
     * Looks up the fragment's own views. Views in the bottom-sheet menu are bound separately in
     * setUpMenu each time a menu is built.
     */
    public void bindViews(View view) {
        layout_webview = view.findViewById(R.id.layout_webview);
        progressBar = view.findViewById(R.id.progressBar);
        etSearch = view.findViewById(R.id.et_search);
        count_text = view.findViewById(R.id.count_text);
        webview_layout = view.findViewById(R.id.webview_layout);
        tab_layout = view.findViewById(R.id.tab_layout);
        recyclerview = view.findViewById(R.id.recyclerview);
        back1 = view.findViewById(R.id.back1);
        clearHistory = view.findViewById(R.id.clearHistory);
        plus_sign = view.findViewById(R.id.plus_sign);
        cvDownloadBrowser = view.findViewById(R.id.cvDownloadBrowser);
        fab_download = view.findViewById(R.id.fab_download);
        tab_counter = view.findViewById(R.id.tab_counter);
        search = view.findViewById(R.id.search);
        refresh = view.findViewById(R.id.refresh);
        menu11 = view.findViewById(R.id.menu11);
        main_fragment = view.findViewById(R.id.main_fragment);
        include = view.findViewById(R.id.include);
        find_in_page_query_text = view.findViewById(R.id.find_in_page_query_text);
        find_in_page_prev_btn = view.findViewById(R.id.find_in_page_prev_btn);
        find_in_page_close_btn = view.findViewById(R.id.find_in_page_close_btn);
        find_in_page_next_btn = view.findViewById(R.id.find_in_page_next_btn);

        // Each of these reaches the shared onClick switch, which dispatches on the view id.
        tab_counter.setOnClickListener(this);
        search.setOnClickListener(this);
        menu11.setOnClickListener(this);
        refresh.setOnClickListener(this);
        fab_download.setOnClickListener(this);
        main_fragment.setOnClickListener(this);
        back1.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        plus_sign.setOnClickListener(this);
    }

    @JavascriptInterface
    public void getVideoData(String url) {
        Log.d("<<<<<<<<<<<<<<<<", "processVideo ::   ");
        Log.d("<<<<<<<<<<<<<<<<", "str ::   " + url);
        Log.e(this.TAG, url);
        downloadUrl = url;
        facebookurl = downloadUrl;
        this.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                enableDownloadBtnAndShake();
            }
        });
        Log.d("<<<<<<<<<<<<<<<<", "downloadUrl ::   " + downloadUrl);

        getFileSize(downloadUrl);
    }

    /**
     * Probes the link's length off the main thread. For HTTP links getContentLength sends the
     * request and returns -1 when the server sends no length. Any exception gives 0L. The
     * connection is closed in finally. onPostExecute passes the number to
     * browser_Constant.getFileSize; for example, a length header of 1048576 arrives there as
     * 1048576L.
     */
    public void getFileSize(final String url) {
        new AsyncTask<Void, Void, Long>() {
            public Long doInBackground(Void... voidArr) {
                URLConnection connection = null;
                try {
                    connection = new URL(url).openConnection();
                    return (Long.valueOf(connection.getContentLength()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0L;
                } finally {
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }
            }

            public void onPostExecute(Long size) {
                super.onPostExecute(size);
                mFileSize = browser_Constant.getFileSize(size, getActivity());
            }
        }.execute();
    }

    /**
     * Used whenever a link is found, so the button becomes active and animated at once.
     */
    public void enableDownloadBtnAndShake() {
        enableDownloadBtn();
        shakeButton(fab_download);
    }

    /**
     * Greys the card and stops clicks. Exceptions are logged and ignored, for example when the
     * fragment has no activity to resolve the colour from.
     */
    public void disableDownloadBtn() {
        try {
            cvDownloadBrowser.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_gray_1)));
            fab_download.setClickable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes to the "pref" file with commit, so the value is on disk before the method returns. It
     * is used for the download-press counter.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Missing keys read as "0", so the very first download press takes the ad branch.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "0");
        return value;
    }

    /**
     * Shows a single-OK dialog titled with the app name.
     */
    public static void showAlertDialog(Browser_Fragment baseFragment, String message) {
        new AlertDialog.Builder(baseFragment.getActivity()).setTitle(baseFragment.getString(R.string.app_name)).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Uses the accent colour, makes the button clickable, and plays the fab_download animation
     * shortened to 50 ms.
     */
    private void enableDownloadBtn() {
        try {
            cvDownloadBrowser.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorAccent)));
            fab_download.setClickable(true);
            Animation loadAnimation = AnimationUtils.loadAnimation(fab_download.getContext(), R.anim.fab_download);
            loadAnimation.setDuration(50);
            fab_download.startAnimation(loadAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a page URL to a download path. Empty or non-matching URLs raise an alert only when
     * the user pressed the button. A user press on a YouTube-classified page does nothing.
     * Dailymotion pages use loadResUrl rather than this URL. Vimeo pages use the URL. Any other
     * page offers the confirmation dialog only on a user press with downloadUrl already set.
     * Automatic calls with fromUser false can therefore only reach the two service branches.
     */
    public void checkUrlOfVideoForDow(boolean fromUser, final String url) {
        Log.d("<<<<<<<<<<<<<<<<<<", "checkUrlOfVideoForDow :::   ");
        Log.d("<<<<<<<<<<<<<<<<<<", "str :::   " + url);
        Log.d("<<<<<<<<<<<<<<<<<<", "downloadUrl :::   " + downloadUrl);
        Log.d("<<<<<<<<<<<<<<<<<<", "z :::   " + fromUser);
        if (TextUtils.isEmpty(url) || !Patterns.WEB_URL.matcher(url).matches()) {
            if (fromUser) {
                showAlertDialog(this, getString(R.string.error_valid_link));
            }
            return;
        }
        if (fromUser && mLinkStatus == LinkStatus.YOUTUBE) {
            // YouTube videos are not offered for download
        } else {
            if (fromUser && mLinkStatus == LinkStatus.UNSUPPORTED) {
                return;
            }

            // These are substring tests on the whole URL, so "vimeo" anywhere in a non-Dailymotion
            // URL picks the Vimeo path.
            if (url.contains("dailymotion")) {
                downloadFromDM(agentWeb.getWebCreator().getWebView(), loadResUrl, fromUser);

            } else if (url.contains("vimeo")) {
                downloadfromVimeo(agentWeb.getWebCreator().getWebView(), url, fromUser);

            } else if (!downloadUrl.isEmpty() && fromUser) {
                Log.e("URLL", downloadUrl);
                // The dialog's download action builds the file name with getTitleOfUrl and goes
                // through the system DownloadManager, not the Fetch queue used by downloadVideo.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_download_video);
                ((TextView) dialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.findViewById(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Log.d("hhhhhhhhhhhhhhh", "downloadUrl :::  " + downloadUrl);
                        downloadWithDownloadManager(downloadUrl, getTitleOfUrl(downloadUrl));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds the AgentWeb view inside layout_webview, starts loading link, then configures the
     * created WebView. The fragment itself is registered as the JavaScript object "browser", so
     * page scripts can call getVideoData. Cookies are accepted and synced. Image loading follows
     * the saved "key" flag.
     */
    public void initView() {
        Log.d("<<<<<<<<<<<<<<<<<", "initView");
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout_webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setWebChromeClient(this.webChromeClient)
                .setWebViewClient(this.webViewClient)
                .createAgentWeb()
                .ready()
                .go(link);

        WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(true);
        settings.getUserAgentString();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        this.agentWeb.getWebCreator().getWebView().addJavascriptInterface(this, "browser");
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();

        // When "key" is true, network images are blocked and not loaded automatically. When it is
        // false, both settings are restored.
        if (preferences.getBoolean("key", false)) {
            settings.setBlockNetworkImage(true);
            settings.setLoadsImagesAutomatically(false);
        } else {
            settings.setBlockNetworkImage(false);
            settings.setLoadsImagesAutomatically(true);
        }

        // Back goes back in the WebView history when possible and greys the download button,
        // because the link belonged to the page being left. Returning false otherwise lets the
        // activity handle back.
        this.agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_BACK != i || !Browser_Fragment.this.agentWeb.getWebCreator().getWebView().canGoBack()) {
                    return false;
                }
                Browser_Fragment.this.agentWeb.getWebCreator().getWebView().goBack();
                Browser_Fragment.this.disableDownloadBtn();
                return true;
            }
        });
    }


    /**
     * Requires a non-null link that matches one of the listed Instagram post or CDN prefixes or
     * fragments and also contains ".mp4". A post URL without ".mp4" therefore returns false.
     */
    private boolean isInstaUrl(String link) {
        return link != null && (link.startsWith("https://instagram.flhe7-1.fna.fbcdn.net/vp/")
                || link.startsWith("https://scontent.cdninstagram.com/vp/")
                || link.startsWith("https://www.instagram.com/p/")
                || link.startsWith("https://instagram.flhe3-1.fna.fbcdn.net/vp/")
                || link.contains("fna.fbcdn.net/vp/")
                || link.contains("https://instagram.flhe"))
                && link.contains(".mp4");
    }

    /**
     * A plain prefix test on the Twitter video host. The caller must pass a non-null string.
     */
    private boolean isTwitterUrl(String link) {
        return link.startsWith("https://video.twimg.com");
    }

    /**
     * Classifies one loaded resource, str, against the page URL. YouTube resources disable the
     * button. Instagram and Twitter video files become downloadUrl directly. Dailymotion resources
     * that mention "video" are handled in the last branch. Everything else goes to
     * browser_VideoContentSearch, which reports hits through onVideoFound.
     */
    public void checkUrlBelongsToOnLoadResource(WebView view, String str, boolean fromUser) {
        mLinkStatus = LinkStatus.GENERAL;
        final String webViewUrl = view.getUrl();

        // Either a YouTube short link or any URL containing youtube.com counts as YouTube.
        if (str.startsWith("https://youtu.be/") || str.contains("youtube.com")) {
            Log.d("SSSVVV===>", "===333===" + webViewUrl);
            mLinkStatus = LinkStatus.YOUTUBE;
            Log.d("fffddd--->", "---000---");

            Log.d("AAAAAA===>>>", "===777===");
            disableDownloadBtn();
        } else if (isInstaUrl(str)) {
            if (webViewUrl.startsWith("https://youtu.be/") && webViewUrl.contains("youtube.com")) {
                if (webViewUrl.startsWith("https://youtu.be/") || webViewUrl.contains("youtube.com")) {
                    Log.d("SSSVVV===>", "===333===" + webViewUrl);
                    mLinkStatus = LinkStatus.YOUTUBE;
                    Log.d("fffddd--->", "---000---");

                    Log.d("AAAAAA===>>>", "===777===");
                    disableDownloadBtn();
                }
            } else {
                Log.d("SSSVVV===>", "===444===" + webViewUrl);
                Log.d("lllppp====>>", "---isInstaUrl---");
                getFileSize(str);

                Log.d("VVVSSS===>", "===222===");
                // Taking the resource itself as the link means the most recent matching resource
                // on the page is the one that will be downloaded.
                downloadUrl = str;
                Log.d("UUUUU=====>", "===444===");
                enableDownloadBtnAndShake();
            }

        } else if (isTwitterUrl(str)) {
            if (webViewUrl.startsWith("https://youtu.be/") && webViewUrl.contains("youtube.com")) {
                if (webViewUrl.startsWith("https://youtu.be/") && webViewUrl.contains("youtube.com")) {
                    Log.d("SSSVVV===>", "===333===" + webViewUrl);
                    mLinkStatus = LinkStatus.YOUTUBE;
                    Log.d("fffddd--->", "---000---");

                    Log.d("AAAAAA===>>>", "===777===");
                    disableDownloadBtn();
                }
            } else {
                Log.d("SSSVVV===>", "===555===" + webViewUrl);
                getFileSize(str);
                Log.d("VVVSSS===>", "===333===");
                downloadUrl = str;
                Log.d("UUUUU=====>", "===555===");
                enableDownloadBtnAndShake();
            }

        } else if (!str.contains("dailymotion") || !str.contains("video")) {
            Log.d("UUUUU=====>", "===777===");
            try {
                URL url = new URL(view.getUrl());
                String body = url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (str.startsWith("https://youtu.be/") && str.contains("youtube.com")) {
            } else {
                // Resources from the single news host named here are not inspected.
                if (str.startsWith("https://timesofindia.indiatimes.com")) {

                } else {
                    Log.d("ffffffffffffff", "str :::   " + str);
                    // Inspects the resource in the background with the page URL and title as
                    // context. The return right after start ends the method before any later
                    // branch runs.
                    new browser_VideoContentSearch(getActivity(), str, view.getUrl(), view.getTitle()) {

                        @Override
                        public void onStartInspectingURL() {
                            Log.d("UUUUU=====>", "===888===");
                        }

                        @Override
                        public void onFinishedInspectingURL(boolean finishedAll) {
                            Log.d("UUUUU=====>", "===999===");
                        }

                        @Override
                        public void onVideoFound(String size, String type, String link, String name, String page, boolean isVideo, String description) {
                            Log.d("UUUUU=====>", "===101010===    " + type);
                            Log.d("UUUUU=====>", "000===101010===   " + link);
                            Log.d("UUUUU=====>", "type ::::  " + type);

                            try {
                                URL urll = new URL(page);

                                if (!urll.getHost().contains("youtube.com")) {
                                    Log.d("@@..BM...", "...*********....**.....YES...*********....**..... :");
                                    // The callback may arrive off the main thread, so the button
                                    // change, the downloadUrl update and the size probe are posted
                                    // to the main looper together.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            enableDownloadBtnAndShake();
                                            Log.d("VVVSSS===>", "===444===");
                                            Browser_Fragment.downloadUrl = link;
                                            getFileSize(link);
                                        }
                                    });
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    return;
                }
            }

        } else {
            // Only Dailymotion resources containing "video" reach this branch.
            Log.d("UUUUU=====>", "===666===");

            if (str.startsWith("https://youtu.be/") && str.contains("youtube.com")) {
                if (str.startsWith("https://youtu.be/") || str.contains("youtube.com")) {
                    Log.d("SSSVVV===>", "===333===" + webViewUrl);
                    mLinkStatus = LinkStatus.YOUTUBE;
                    Log.d("fffddd--->", "---000---");
                    Log.d("AAAAAA===>>>", "===777===");
                    disableDownloadBtn();
                }
            } else {
                Log.d("SSSVVV===>", "===666===" + str);
                // The metadata endpoint is matched case-insensitively. Only that resource is
                // remembered in loadResUrl and enables the button; other matching resources are
                // only sized.
                if (str.toLowerCase().contains("https://www.dailymotion.com/player/metadata/video".toLowerCase())) {
                    loadResUrl = str;
                    enableDownloadBtn();
                }
                getFileSize(str);
            }
        }
    }

    /**
     * Treats everything from character 18 of the page URL as the Vimeo video id. Those first 18
     * characters are the https scheme, "//", the Vimeo host and the following slash, so a page
     * path of /123456 gives the id 123456, which is then placed into the player URL. A page URL
     * shorter than 18 characters makes substring throw. The watch page is excluded.
     */
    private void downloadfromVimeo(WebView webView, final String url, final boolean fromUser) {
        mLastLoadedUrl = url;
        if (webView.getUrl().substring(18) != null
                && !webView.getUrl().substring(18).isEmpty()
                && !url.equalsIgnoreCase("https://vimeo.com/watch")) {
            final String videoId = webView.getUrl().substring(18);
            // The service callbacks keep the user and silent flows apart. A user press opens a
            // list sheet before the request and fills it afterwards. A silent check only enables
            // or greys the button.
            new browser_VimeoService(getActivity(), "https://player.vimeo.com/video/" + videoId, fromUser, new browser_VimeoService.CompleteListener() {
                public void onPreExecute() {
                    if (fromUser) {
                        browser_BottomSheetDialogSheet.createListSheet(getActivity()).show();
                    }
                }

                public void onFailure() {
                    if (fromUser) {
                        // On a user press, a failure shows the sheet with no qualities instead of
                        // greying the button.
                        browser_BottomSheetDialogSheet.showListSheet(getActivity(), "", null, new browser_BottomSheetDialogSheet.BSCallBack() {
                            public void onDownloadClicked(String quality) {
                            }

                            public void onBsHidden() {
                            }
                        });
                    } else {
                        disableDownloadBtn();
                    }
                }

                // Keys are quality labels. Picking one sends that entry's URL to downloadVideo,
                // with the label used as the file-name prefix. An empty or null map changes
                // nothing in either flow.
                public void onSuccess(final HashMap<String, browser_VideoEntityJson> hashMap, String title) {
                    if (hashMap != null && !hashMap.isEmpty()) {
                        if (fromUser) {
                            browser_BottomSheetDialogSheet.showListSheet(getActivity(), title, new ArrayList<>(hashMap.keySet()), new browser_BottomSheetDialogSheet.BSCallBack() {
                                public void onBsHidden() {
                                }

                                public void onDownloadClicked(String quality) {
                                    downloadVideo(quality, hashMap.get(quality).url);
                                }
                            });

                        } else {
                            enableDownloadBtnAndShake();
                        }
                    }
                }
            }).execute();

        } else {
            disableDownloadBtn();
        }
    }

    /**
     * Expects a Dailymotion metadata URL, normally loadResUrl. An empty or null URL, or one
     * without "video", greys the button and returns without any request. The flow otherwise
     * mirrors downloadfromVimeo, with a LinkedHashMap so that the sheet lists qualities in the
     * order the service added them.
     */
    public void downloadFromDM(WebView webView, String url, final boolean fromUser) {
        if (url == null || !url.contains("video")) {
            disableDownloadBtn();
            return;
        }
        new browser_DailymotionService(getContext(), url, fromUser, new browser_DailymotionService.CompleteListener() {
            public void onPreExecute() {
                if (fromUser) {
                    browser_BottomSheetDialogSheet.createListSheet(getContext()).show();
                }
            }

            public void onFailure() {
                Log.e("lllll.......", "fab_download.....z..arrayList......." + "onFailure..........." + fromUser);
                if (fromUser) {
                    browser_BottomSheetDialogSheet.showListSheet(getContext(), "", null, new browser_BottomSheetDialogSheet.BSCallBack() {
                        public void onDownloadClicked(String quality) {
                        }

                        public void onBsHidden() {
                        }
                    });
                    // On a user press, failure shows an empty sheet and leaves the button state as
                    // it is. A silent failure greys the button instead.
                    return;
                }
                disableDownloadBtn();
            }

            public void onSuccess(final LinkedHashMap<String, String> linkedHashMap, String title) {
                Log.e("lllll.......", "fab_download.....z..arrayList......." + "onSuccess..........." + linkedHashMap + "..............str" + title);
                if (linkedHashMap == null) {
                    return;
                }
                Log.i(TAG, "onSuccess:aa " + new ArrayList<>(linkedHashMap.keySet()));
                if (linkedHashMap.isEmpty()) {
                    return;
                }
                if (fromUser) {
                    browser_BottomSheetDialogSheet.showListSheet(getContext(), title, new ArrayList<>(linkedHashMap.keySet()), new browser_BottomSheetDialogSheet.BSCallBack() {
                        public void onBsHidden() {
                        }

                        public void onDownloadClicked(String quality) {
                            downloadVideo(quality, linkedHashMap.get(quality));
                        }
                    });
                } else {
                    enableDownloadBtnAndShake();
                }

            }
        }).execute();

    }

    /**
     * Queues the file with the app-wide Fetch instance as saveDir/name_millis.mp4. For example,
     * quality "720p" at millis 123 becomes 720p_123.mp4. INCREMENT_FILE_NAME asks Fetch to choose
     * a numbered name instead of clashing with an existing file. The group id lets downloads be
     * handled as one group.
     */
    public void downloadVideo(String name, String url) {
        Log.d("hhhhhhhhhhhhhh", "str :::    1111       " + name);
        Log.d("hhhhhhhhhhhhhh", "str2 :::     11111      " + url);
        String saveDir = browser_Constant.getSaveDir();
        String separator = File.separator;
        long currentTimeMillis = System.currentTimeMillis();
        List<String> arrayList = new ArrayList<>();
        arrayList.add(url);
        Request request = new Request(url, saveDir + separator + name + "_" + currentTimeMillis + ".mp4");
        request.setEnqueueAction(EnqueueAction.INCREMENT_FILE_NAME);
        request.setGroupId(browser_iConstants.GROUP_ID);
        Log.i("MyApp", "downloadVideo: 1111  " + request.getId());
        browser_MyApp.fetch.enqueue(request, DownloadEnqueuedCallback.INSTANCE, new DownloadErrorCallback(getActivity()));
    }

    /**
     * Only URLs containing ".mp4" are queued; any other URL is silently ignored. The file goes
     * into a "Facebook Videos" folder under external storage, which is created first. The request
     * may use mobile or Wi-Fi, is scanned as media, and notifies when it completes. A title of
     * "clip123" saves as clip123-12.mp4.
     */
    public void downloadWithDownloadManager(final String url, String title) {
        if (url.contains(".mp4")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StringBuilder sb = new StringBuilder();
            sb.append(externalStorageDirectory);
            String separator = File.separator;
            sb.append(separator);
            sb.append("Facebook Videos");
            new File(sb.toString()).mkdirs();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.getExternalStorageDirectory());
            sb2.append(separator);
            sb2.append("Facebook Videos");
            Uri fromFile = Uri.fromFile(new File(sb2.toString()));
            StringBuilder sb3 = new StringBuilder();
            sb3.append(title);
            sb3.append("-");
            sb3.append("12.mp4");
            request.setDestinationUri(Uri.withAppendedPath(fromFile, sb3.toString()));
            ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // The toast text is fixed and does not include the title.
            Toast.makeText(getActivity().getApplicationContext(), "Downloading Video-" + 12 + ".mp4", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads every tab, ordered by getAllByLastAdded, on a background thread. It returns null once
     * the fragment has no activity. On the UI thread it builds a new adapter each time, updates
     * the tab count and replaces addedTabs. If the views are not bound yet, nothing is replaced.
     */
    public void getTabs() {
        new AsyncTask<Void, Void, List<TabModel>>() {
            public List<TabModel> doInBackground(Void... voidArr) {
                if (getActivity() != null) {
                    return DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().getAllByLastAdded();
                }
                return null;
            }

            public void onPostExecute(List<TabModel> list) {
                super.onPostExecute(list);

                if (list != null) {
                    Browser_Fragment browser_fragment = Browser_Fragment.this;
                    Log.d("ppppppppppppppppp", "list :::   " + list);
                    Log.d("ppppppppppppppppp", "tabModelList :::   " + tabModelList);

                    drawerTabsAdapter = new DrawerTabsAdapter(list, browser_fragment, getActivity());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    if (recyclerview != null) {
                        recyclerview.setLayoutManager(linearLayoutManager);
                        recyclerview.setAdapter(drawerTabsAdapter);
                        count_text.setText(String.valueOf(list.size()));
                        addedTabs = list;
                    }
                }
            }
        }.execute();
    }

    /**
     * Inserts in the background and reloads the list only after the insert completes, so the new
     * tab is included in the reload.
     */
    public void addTabToDrawer(final TabModel tabModel) {
        new AsyncTask<Void, Void, Void>() {

            public Void doInBackground(Void... voidArr) {
                if (getActivity() == null) {
                    return null;
                }
                DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().insert(tabModel);
                return null;
            }

            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
                getTabs();

            }
        }.execute();
    }

    /**
     * The reload is requested from inside the background step right after the delete, not from
     * onPostExecute as in the other tab operations.
     */
    public void deleteTabFromDrawer(final TabModel tabModel) {
        new AsyncTask<Void, Void, Void>() {

            public Void doInBackground(Void... voidArr) {
                if (getActivity() == null) {
                    return null;
                }
                DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().delete(tabModel);
                getTabs();
                return null;
            }

            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
            }
        }.execute();
    }

    /**
     * Called on every received title, so each title change rewrites the tab row and rebuilds the
     * drawer adapter.
     */
    public void renameTabFromDrawer(final TabModel tabModel) {
        new AsyncTask<Void, Void, Void>() {
            public Void doInBackground(Void... voidArr) {
                if (getActivity() != null) {
                    DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().update(tabModel);
                }
                return null;
            }

            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
                getTabs();
            }
        } .execute();
    }

    /**
     * Removes every stored tab, then reloads, which leaves an empty list and a count of 0.
     */
    public void cleareAllTabToDrawer() {
        new AsyncTask<Void, Void, Void>() {

            public Void doInBackground(Void... voidArr) {
                if (getActivity() == null) {
                    return null;
                }
                DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().clearAllTab();
                return null;
            }

            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
                getTabs();

            }
        }.execute();
    }

    /**
     * On OK, it starts the asynchronous clear, notifies the current adapter, and returns to the
     * main screen without waiting for the clear to finish. Cancel only closes the dialog.
     */
    public void tabpopup() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Close");
        AlertDialog.Builder message = dialogBuilder.setMessage("Close all tabs ?");
        message.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                cleareAllTabToDrawer();
                recyclerview.getAdapter().notifyDataSetChanged();
                browser_MainActivity.replacefragment_main();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Views from the fragment layout and from whichever bottom sheet is open share this handler.
     * The view id alone decides the action.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                menu.dismiss();
                break;
            case R.id.back1:

                showWebView();
                break;
            case R.id.bookamrk_image: {
                // Bookmarks are stored as two parallel JSON string lists. If the current URL is
                // already saved, it is removed; otherwise it is appended with the trimmed page
                // title. remove(Object) drops the first equal entry in each list, each found by
                // its own value.
                String pageLink = agentWeb.getWebCreator().getWebView().getUrl();
                SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                String web_link = sp.getString(WEB_LINKS, null);
                String web_title = sp.getString(WEB_TITLE, null);
                if (web_link != null && web_title != null) {
                    Gson gson = new Gson();
                    ArrayList<String> bookmarklinks = gson.fromJson(web_link, new TypeToken<ArrayList<String>>() {

                    }.getType());
                    ArrayList<String> bookmarkTitle = gson.fromJson(web_title, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    if (bookmarklinks.contains(pageLink)) {
                        bookmarklinks.remove(pageLink);
                        bookmarkTitle.remove(agentWeb.getWebCreator().getWebView().getTitle().trim());
                        SharedPreferences.Editor editor = sp.edit();
                        String jsonLink = new Gson().toJson(bookmarklinks);
                        String jsonTitle = new Gson().toJson(bookmarkTitle);
                        editor.putString(WEB_LINKS, jsonLink);
                        editor.putString(WEB_TITLE, jsonTitle);
                        editor.apply();
                        Toast.makeText(getActivity(), "Bookmark Removed", Toast.LENGTH_SHORT).show();
                    } else {
                        bookmarklinks.add(pageLink);
                        bookmarkTitle.add(agentWeb.getWebCreator().getWebView().getTitle().trim());
                        SharedPreferences.Editor editor = sp.edit();
                        String jsonLink = new Gson().toJson(bookmarklinks);
                        String jsonTitle = new Gson().toJson(bookmarkTitle);
                        editor.putString(WEB_LINKS, jsonLink);
                        editor.putString(WEB_TITLE, jsonTitle);
                        editor.apply();
                        Log.d("qqqqqqqqqqqqqqqqqqqqqq", "bookmark :::   " + bookmarkTitle.toString());
                        Log.d("qqqqqqqqqqqqqqqqqqqqqq", "link :::   " + pageLink);
                        Log.d("qqqqqqqqqqqqqqqqqqqqqq", "getTitle() :::   " + agentWeb.getWebCreator().getWebView().getTitle().trim());
                        Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no saved lists yet, this creates both lists holding the single current
                    // page.
                    ArrayList<String> links = new ArrayList<>();
                    ArrayList<String> titles = new ArrayList<>();
                    links.add(pageLink);
                    titles.add(agentWeb.getWebCreator().getWebView().getTitle());
                    SharedPreferences.Editor editor = sp.edit();
                    String json = new Gson().toJson(links);
                    String jsonTitle = new Gson().toJson(titles);
                    editor.putString(WEB_LINKS, json);
                    editor.putString(WEB_TITLE, jsonTitle);
                    editor.apply();
                    Log.d("qqqqqqqqqqqqqqqqqqqqqq", "bookmark :::else   " + titles.toString());
                    Log.d("qqqqqqqqqqqqqqqqqqqqqq", "link :::else   " + pageLink);
                    Log.d("qqqqqqqqqqqqqqqqqqqqqq", "getTitle() :::else   " + agentWeb.getWebCreator().getWebView().getTitle());
                    Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();
                }
                menu.dismiss();
                Log.d("llll....", ".............getBoolean :::: " + preferences.getBoolean("bookmark", false));

                break;
            }
            case R.id.clearHistory:
                tabpopup();
                break;
            case R.id.fab_download:
                // The "pref" counter decides when an ad loads. Starting from the default "0",
                // press 1 loads an ad and stores 1. Presses 2 to 4 count up to 4. Press 5 finds
                // "4", loads an ad and resets to 0, so press 6 loads one again. Every branch then
                // does the same permission check and user-initiated video check.
                if (getpreferences("click").equalsIgnoreCase("0")) {
                    SavePreferences("click", "1");   //for counting click

                    interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_inter));
                    try {
                        interstitialAd.setAdListener(new InterstitialAdListener() {

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }


                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                        interstitialAd.loadAd();
                    } catch (Exception e) {

                    }

                    // Without both storage permissions, it only asks for them, so the user must
                    // press again after granting.
                    if (permissionAlreadyGranted()) {
                        checkUrlOfVideoForDow(true, agentWeb.getWebCreator().getWebView().getUrl());
                    } else {
                        requestPermission();
                        Log.d("xxxxxxxxxxxxxxxxx", "fab download1 :::   ");
                    }

                } else if (getpreferences("click").equalsIgnoreCase("4")) {

                    interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_inter));
                    try {
                        interstitialAd.setAdListener(new InterstitialAdListener() {

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }


                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                        interstitialAd.loadAd();
                    } catch (Exception e) {

                    }
                    SavePreferences("click", "0");   //for counting click

                    if (permissionAlreadyGranted()) {
                        checkUrlOfVideoForDow(true, agentWeb.getWebCreator().getWebView().getUrl());
                    } else {
                        requestPermission();
                        Log.d("xxxxxxxxxxxxxxxxx", "fab download1 :::   ");
                    }

                }
                else {
                    // Stored as text, so the value is parsed, incremented and written back as a
                    // string.
                    SavePreferences("click", (Integer.parseInt(getpreferences("click")) + 1) + "");   //for counting click

                    if (permissionAlreadyGranted()) {
                        checkUrlOfVideoForDow(true, agentWeb.getWebCreator().getWebView().getUrl());
                    } else {
                        requestPermission();
                        Log.d("xxxxxxxxxxxxxxxxx", "fab download1 :::   ");
                    }

                }
                break;
            case R.id.main_fragment:
                browser_MainActivity.replacefragment_main();
                break;
            // Flips the saved "key" flag and the WebView's image settings together. The page is
            // reloaded only when blocking is switched on.
            case R.id.menu_blockimg:
                if (preferences.getBoolean("key", false)) {
                    block_view.setBackgroundResource(R.drawable.block_images_icon);
                    tv_block.setTextColor(getResources().getColor(R.color.black));
                    Toast.makeText(getActivity(), "Now Showing images", Toast.LENGTH_SHORT).show();

                    browser_Preferences.saveBooleanInSP(getContext(), "key", false);
                    agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(false);
                    agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true);


                } else {
                    block_view.setBackgroundResource(R.drawable.block_images_icon2);
                    tv_block.setTextColor(getResources().getColor(R.color.colorAccent));
                    Toast.makeText(getActivity(), "Now Blocking images", Toast.LENGTH_SHORT).show();

                    browser_Preferences.saveBooleanInSP(getContext(), "key", true);
                    agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(true);
                    agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(false);
                    agentWeb.getWebCreator().getWebView().reload();
                }
                menu.dismiss();
                Log.d("llll....", ".............getBoolean :::: " + preferences.getBoolean("key", false));

                break;

            case R.id.menu_bookmark:
                menu.dismiss();
                browser_MainActivity.bookmark_fragment();
                break;
            case R.id.menu_delete:
                menu.dismiss();
                clearcache(getActivity());
                break;
            // The same permission gate as the progress entry, but it opens the download screen
            // with argument 1 instead of 0.
            case R.id.menu_download:
                menu.dismiss();
                if (permissionAlreadyGranted()) {
                    browser_MainActivity.download_fragment(1);
                } else {
                    requestPermission();
                }
                break;
            case R.id.menu_exit:
                menu.dismiss();
                getActivity().finish();
                break;
            case R.id.menu_find_in_page:
                Find_in_page();
                break;
            case R.id.menu_history:
                menu.dismiss();
                browser_MainActivity.history_fragment();
                break;
            case R.id.menu_preferences:
                menu.dismiss();
                startActivity(new Intent(getActivity(), browser_SettingActivity.class));
                break;
            case R.id.plus_sign:
                browser_MainActivity.replacefragment_main();
                break;
            case R.id.progress:
                menu.dismiss();

                if (permissionAlreadyGranted()) {
                    browser_MainActivity.download_fragment(0);
                } else {
                    requestPermission();
                }
                break;
            case R.id.refresh:
                agentWeb.getWebCreator().getWebView().reload();
                break;
            case R.id.search:
                showSearchSheet(etSearch.getText().toString());
                break;
            case R.id.share:
                menu.dismiss();
                browser_MainActivity.ShareApp(getActivity());
                break;
            case R.id.tab_counter:
                hideWebView();
                break;
            case R.id.menu11:
                setUpMenu();
                break;
        }

    }

    /**
     * Both read and write external-storage permissions must be granted for true.
     */
    private boolean permissionAlreadyGranted() {
        Log.d("<<<<<<<<<<<<<<<<<<", "permissionAlreadyGranted ::   ");
        int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Asks for write and read storage permissions together under request code 1. The press that
     * led here is not repeated after the answer.
     */
    private void requestPermission() {
        boolean shouldShowRequestPermissionRationale;
        Log.d("<<<<<<<<<<<<<<<<<<", "requestPermission ::   ");
        boolean shouldShowRequestPermissionRationale2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !shouldShowRequestPermissionRationale2) {
            shouldShowRequestPermissionRationale = false;
        } else {
            shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Returning false lets every key event continue to normal handling.
     */
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }

    private void shakeButton(View view) {

    }

    /**
     * Inflates and shows a new menu sheet on each call, storing it in the static menu field, and
     * binds all its entries to onClick. The image-block entry is then coloured from the saved
     * flag, and the star shows whether the current URL is among the saved bookmark links.
     */
    private void setUpMenu() {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_main_menu1, null);
        menu = new BottomSheetDialog(getActivity(), R.style.BottomSheetTheme);
        menu.setContentView(inflate);
        menu.setCanceledOnTouchOutside(true);
        menu.show();

        menu_delete = (FrameLayout) menu.findViewById(R.id.menu_delete);
        menu_download = (FrameLayout) menu.findViewById(R.id.menu_download);
        menu_exit = (FrameLayout) menu.findViewById(R.id.menu_exit);
        menu_find_in_page = (FrameLayout) menu.findViewById(R.id.menu_find_in_page);
        menu_preferences = (FrameLayout) menu.findViewById(R.id.menu_preferences);
        menu_history = (FrameLayout) menu.findViewById(R.id.menu_history);
        menu_bookmark = (FrameLayout) menu.findViewById(R.id.menu_bookmark);
        menu_blockimg = (FrameLayout) menu.findViewById(R.id.menu_blockimg);
        block_view = (View) menu.findViewById(R.id.block_view);
        tv_block = (TextView) menu.findViewById(R.id.tv_block);
        share = (LinearLayout) menu.findViewById(R.id.share);
        progress = (LinearLayout) menu.findViewById(R.id.progress);
        bookmark = (LinearLayout) menu.findViewById(R.id.bookmark);
        bookamrk_image = (ImageView) menu.findViewById(R.id.bookamrk_image);
        back = (LinearLayout) menu.findViewById(R.id.back);

        menu_delete.setOnClickListener(this);
        menu_exit.setOnClickListener(this);
        menu_find_in_page.setOnClickListener(this);
        menu_preferences.setOnClickListener(this);
        menu_history.setOnClickListener(this);
        menu_bookmark.setOnClickListener(this);
        menu_blockimg.setOnClickListener(this);
        bookamrk_image.setOnClickListener(this);
        menu_download.setOnClickListener(this);
        share.setOnClickListener(this);
        progress.setOnClickListener(this);
        back.setOnClickListener(this);
        if (preferences.getBoolean("key", false)) {
            block_view.setBackgroundResource(R.drawable.block_images_icon2);
            tv_block.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            block_view.setBackgroundResource(R.drawable.block_images_icon);
            tv_block.setTextColor(getResources().getColor(R.color.black));
        }

        SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String web_link = sp.getString(WEB_LINKS, null);
        if (web_link == null) {
            bookamrk_image.setBackgroundResource(R.drawable.star_icon11);
        } else {
            Gson gson = new Gson();
            ArrayList<String> bookmarklinks = gson.fromJson(web_link, new TypeToken<ArrayList<String>>() {

            }.getType());
            // Compares the exact current URL with the saved links, so the same page reached by a
            // slightly different URL does not show as bookmarked.
            if (bookmarklinks.contains(agentWeb.getWebCreator().getWebView().getUrl())) {
                bookamrk_image.setBackgroundResource(R.drawable.star_icon2);
                bookamrk_image.setPadding(6, 6, 6, 6);
            } else {
                bookamrk_image.setBackgroundResource(R.drawable.star_icon11);
                bookamrk_image.setPadding(6, 6, 6, 6);
            }
        }
    }

    /**
     * Static, so it can run from any context. It asks for confirmation, then clears the cache and
     * reports the freed size through browser_FormatUtils. A negative result selects the failure
     * message.
     */
    public static void clearcache(final Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Clear Cache");
        AlertDialog.Builder message = builder.setMessage("Do you want to clear Cache?");
        message.setCancelable(false).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                clearedCacheSize = browser_FileUtils.clearCache(context);
                Context context1 = context;
                CharSequence charSequence = context1.getString(clearedCacheSize < 0 ? R.string.message_clear_cache_fail : R.string.message_cleared_cached, browser_FormatUtils.getReadableStringFromFileSize(clearedCacheSize));
                Toast.makeText(context1, charSequence, Toast.LENGTH_LONG).show();

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();

    }

    /**
     * Shows the find bar and wires its controls to the WebView. Enter runs findAll on the typed
     * text. setFindIsUp is reached by reflection because it is not part of the public WebView API,
     * and any failure there is ignored. Prev and next step through the matches, and close clears
     * the text and hides the bar.
     */
    public void Find_in_page() {
        menu.dismiss();
        include.setVisibility(View.VISIBLE);
        find_in_page_query_text.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
                    agentWeb.getWebCreator().getWebView().findAll(find_in_page_query_text.getText().toString());
                    try {
                        WebView.class.getMethod("setFindIsUp", Boolean.TYPE).invoke(agentWeb.getWebCreator().getWebView(), true);
                    } catch (Exception ex) {
                    }

                }

                // Returning false lets the Enter key still reach the text field.
                return false;
            }
        });
        find_in_page_prev_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agentWeb.getWebCreator().getWebView().findNext(false);
            }
        });
        find_in_page_next_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                agentWeb.getWebCreator().getWebView().findNext(true);
            }
        });
        find_in_page_close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                find_in_page_query_text.setText("");
                include.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Replaces menu with a new search sheet, prefills it with the query and selects all of it for
     * quick overwrite. Focus changes post a request for the soft keyboard, and the close icon is
     * shown only while there is text.
     */
    public void showSearchSheet(String query) {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_view, null);
        menu = new BottomSheetDialog(getActivity());
        menu.setContentView(inflate);
        menu.show();
        bottom_text = (AppCompatAutoCompleteTextView) menu.findViewById(R.id.bottom_text);
        close = (ImageView) menu.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        bottom_text.setText(query);
        bottom_text.setSelection(0, bottom_text.getText().toString().length());

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottom_text.setText("");
                close.setVisibility(View.GONE);

            }
        });
        bottom_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                bottom_text.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(bottom_text, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        bottom_text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(Browser_Fragment.bottom_text.getText())) {
                    close.setVisibility(View.GONE);
                } else {
                    close.setVisibility(View.VISIBLE);

                }
                Log.d("sssssssssssssss", "afterTextChanged :::  ");
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.d("sssssssssssssss", "beforeTextChanged :::  ");
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d("sssssssssssssss", "onTextChanged :::  ");
            }
        });
        bottom_text.requestFocus();
        bottom_text.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acting only on key-up makes one Enter press load exactly once. Returning true
                // consumes it.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    browser_MainFragment.hideSoftKeyboard(getActivity(), view);
                    loadWebView();
                    return true;
                }

                return false;
            }
        });

    }

    public void loadWebView() {
        menu.dismiss();
        String url = bottom_text.getText().toString().trim();
        if (url.length() > 0) {
            if (url.toLowerCase().contains("youtu.be") || url.toLowerCase().contains("youtube.com")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (Patterns.WEB_URL.matcher(url).matches()) {

                    agentWeb.getWebCreator().getWebView().loadUrl("http://" + url);
                    etSearch.setText("http://" + url);
                } else {
                    agentWeb.getWebCreator().getWebView().loadUrl(String.format("https://www.google.com/search?q=%s", Uri.encode(url)) + " -youtube -site:youtube.com&source=lnms&tbm=vid&sa=");
                    etSearch.setText(String.format("https://www.google.com/search?q=%s", Uri.encode(url)) + " -youtube -site:youtube.com&source=lnms&tbm=vid&sa=");
                }
            } else {
                agentWeb.getWebCreator().getWebView().loadUrl(url);
            }
        }
    }

    /**
     * Shows one fixed message whatever the Fetch error is.
     */
    public static void onDownloadError(Context context, com.tonyodev.fetch2.Error error) {
        Toast.makeText(context, "Failed to download1", Toast.LENGTH_SHORT).show();

    }

    public static void onDownloadEnqueued(Request request) {
    }


}
