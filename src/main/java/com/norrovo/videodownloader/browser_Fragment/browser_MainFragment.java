/*
 * Drives the browser's start page: it inflates a layout of site shortcut tiles, a search field, a
 * tab counter and a native banner ad, and routes taps through one onClick switch. Tiles call
 * static navigation methods on browser_MainActivity, and five site tiles also show an interstitial
 * on a one-in-three random roll. Tapping the search field opens a bottom sheet whose Enter key
 * turns the typed text into an encoded search URL and opens it in the browser fragment. The
 * overflow button builds a second bottom sheet whose items reuse the same onClick switch, so both
 * sheets share the static menu field and the last one shown is the one dismissed. Storage actions
 * check read and write storage permissions first and request them instead of navigating when
 * either is missing.
 */
package com.norrovo.videodownloader.browser_Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.Adsclassforall;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_SettingActivity;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DatabaseClient;
import com.norrovo.videodownloader.browser_Whattsapp.browser_Whattsapp_Status;
import com.norrovo.videodownloader.browser_utils.browser_FileUtils;
import com.norrovo.videodownloader.browser_utils.browser_FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class browser_MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the search sheet's anonymous listeners can reach them; each showSearchSheet call
     * replaces them, and onDestroyView clears them.
     */
    public static AppCompatAutoCompleteTextView bottom_text;
    /**
     * Replaced by every clearcache call and cleared in onDestroyView.
     */
    public static AlertDialog.Builder builder;
    public static ImageView close;
    /**
     * Result of the last cache clear as returned by browser_FileUtils.clearCache; a negative value
     * selects the failure message in clearcache.
     */
    public static Long clearedCacheSize;
    /**
     * Holds whichever bottom sheet was shown last, search or main menu; the menu item cases in
     * onClick dismiss through it.
     */
    public static BottomSheetDialog menu;
    private LinearLayout adView;
    LinearLayout back;
    View block_view;
    ImageView bookamrk_image;
    LinearLayout bookmark;
    /**
     * Set only by the constructor that takes the activity; newInstance and system re-creation use
     * the no-arg constructor and leave it null.
     */
    public Activity activity;
    /**
     * Attached context, set in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    public Context con;
    TextView count_text;
    LinearLayout dailymotion;
    private InterstitialAd interstitialAd;
    LinearLayout download;
    TextView et_text;
    LinearLayout facebook;
    TextView find_page;
    CardView how_to_use;
    ImageView ic_menu_find_in_page;
    /**
     * Root view from onCreateView; the banner ad callback looks up its container in it, so it must
     * be assigned before the ad finishes loading.
     */
    View inflate;
    LinearLayout instagram;
    ImageView menu1;
    ImageView menu11;
    FrameLayout menu_blockimg;
    FrameLayout menu_bookmark;
    FrameLayout menu_delete;
    FrameLayout menu_download;
    FrameLayout menu_exit;
    FrameLayout menu_find_in_page;
    FrameLayout menu_history;
    FrameLayout menu_preferences;
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeBannerAdContainer;
    LinearLayout progress;
    LinearLayout rate_us;
    LinearLayout share;
    TextView tv_block;
    LinearLayout twitter;
    LinearLayout vimeo;
    LinearLayout whattsapp;
    public String TAG = "aaaafb---";

    public browser_MainFragment() {
    }

    /**
     * Keeps the given activity; the lint suppression is needed because a fragment the system
     * recreates only goes through the no-arg constructor.
     */
    @SuppressLint({"ValidFragment"})
    public browser_MainFragment(browser_MainActivity browser_mainactivity) {
        this.activity = browser_mainactivity;
    }

    /**
     * Creates a native banner ad for the configured placement id and starts loading it; its views
     * are built and filled only later, asynchronously, in onAdLoaded.
     */
    public void ShowNativeBanner() {
        this.nativeBannerAd = new NativeBannerAd(getContext(), getString(R.string.fb_native_banner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
                Log.e("", "Native ad finished downloading all assets.");
            }

            public void onError(Ad ad, AdError adError) {
                Log.e("", "Native ad failed to load: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current one, such as an
                // earlier load that finishes after the field has been replaced.
                if (browser_MainFragment.this.nativeBannerAd != null && browser_MainFragment.this.nativeBannerAd == ad) {
                    // Drops any earlier view registration before the views are bound again.
                    browser_MainFragment.this.nativeBannerAd.unregisterView();
                    browser_MainFragment.this.nativeBannerAdContainer = browser_MainFragment.this.inflate.findViewById(R.id.native_banner_ad_container);
                    // Inflated with attachToRoot false and then added explicitly, so each
                    // successful load adds one ad view to the container.
                    browser_MainFragment.this.adView = (LinearLayout) LayoutInflater.from(browser_MainFragment.this.getActivity()).inflate(R.layout.native_banner_ad_unit, browser_MainFragment.this.nativeBannerAdContainer, false);
                    browser_MainFragment.this.nativeBannerAdContainer.addView(browser_MainFragment.this.adView);
                    ((RelativeLayout) browser_MainFragment.this.adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(browser_MainFragment.this.getActivity(), browser_MainFragment.this.nativeBannerAd, true), 0);
                    TextView titleView = browser_MainFragment.this.adView.findViewById(R.id.native_ad_title);
                    TextView socialContextView = browser_MainFragment.this.adView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabelView = browser_MainFragment.this.adView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView adIconView = browser_MainFragment.this.adView.findViewById(R.id.native_icon_view);
                    Button button = browser_MainFragment.this.adView.findViewById(R.id.native_ad_call_to_action);
                    button.setText(browser_MainFragment.this.nativeBannerAd.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift when an ad has no call to action.
                    button.setVisibility(browser_MainFragment.this.nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    titleView.setText(browser_MainFragment.this.nativeBannerAd.getAdvertiserName());
                    socialContextView.setText(browser_MainFragment.this.nativeBannerAd.getAdSocialContext());
                    sponsoredLabelView.setText(browser_MainFragment.this.nativeBannerAd.getSponsoredTranslation());
                    // Only the title and the button are registered as clickable; the icon view is
                    // handed over as its own argument.
                    List<View> arrayList = new ArrayList<>();
                    arrayList.add(titleView);
                    arrayList.add(button);
                    browser_MainFragment.this.nativeBannerAd.registerViewForInteraction(browser_MainFragment.this.adView, adIconView, arrayList);
                    Log.d("c", "Native ad is loaded and ready to be displayed!");
                }
            }

            public void onAdClicked(Ad ad) {
                Log.d("", "Native ad clicked!");
            }

            public void onLoggingImpression(Ad ad) {
                Log.d("d", "Native ad impression logged!");
            }
        });
        this.nativeBannerAd.loadAd();
    }

    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.inflate = layoutInflater.inflate(R.layout.main_fragment2, viewGroup, false);
        this.menu11 = this.inflate.findViewById(R.id.menu11);
        this.menu1 = this.inflate.findViewById(R.id.menu1);
        this.facebook = this.inflate.findViewById(R.id.facebook);
        this.vimeo = this.inflate.findViewById(R.id.vimeo);
        this.dailymotion = this.inflate.findViewById(R.id.dailymotion);
        this.twitter = this.inflate.findViewById(R.id.twitter);
        this.instagram = this.inflate.findViewById(R.id.instagram);
        this.whattsapp = this.inflate.findViewById(R.id.whattsapp);
        this.download = this.inflate.findViewById(R.id.download);
        // Called after the root is inflated because the load callback reads this.inflate.
        ShowNativeBanner();
        this.et_text = this.inflate.findViewById(R.id.et_text);
        this.count_text = this.inflate.findViewById(R.id.count_text);
        this.menu11.setOnClickListener(this);
        this.menu1.setOnClickListener(this);
        this.facebook.setOnClickListener(this);
        this.instagram.setOnClickListener(this);
        this.whattsapp.setOnClickListener(this);
        this.twitter.setOnClickListener(this);
        this.vimeo.setOnClickListener(this);
        this.dailymotion.setOnClickListener(this);
        this.download.setOnClickListener(this);
        // The static text only opens the search sheet and asks for the keyboard; showSoftKeyboard
        // shows it only if the tapped view takes focus.
        this.et_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                browser_MainFragment.this.showSearchSheet();
                browser_MainFragment.showSoftKeyboard(browser_MainFragment.this.getContext(), view);
            }
        });
        // Asynchronous; count_text is filled later in onPostExecute.
        getTabs();
        return this.inflate;
    }

    /**
     * Requests focus first because the input method only opens for a focused view; if the request
     * fails nothing is shown.
     */
    public static void showSoftKeyboard(Context context, View view) {
        if (view.requestFocus()) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * HIDE_IMPLICIT_ONLY leaves a keyboard that was opened explicitly on screen.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Builds a fresh search sheet on each call, overwriting the static menu, bottom_text and
     * close, and wires its clear button, keyboard behaviour and Enter-to-search.
     */
    public void showSearchSheet() {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_view, null);
        menu = new BottomSheetDialog(getActivity());
        menu.setContentView(sheetView);
        menu.show();
        // Looked up after setContentView, since the dialog finds views only within its own
        // content.
        bottom_text = menu.findViewById(R.id.bottom_text);
        close = menu.findViewById(R.id.close);
        // Shown even when the field starts empty; the text watcher hides it after the first edit
        // that leaves the field empty.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // setText also fires the text watcher, which hides the button for empty text as
                // well.
                browser_MainFragment.bottom_text.setText("");
                browser_MainFragment.close.setVisibility(View.GONE);
            }
        });
        bottom_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs on both gaining and losing focus, since hasFocus is not checked; posting
                // delays the keyboard request until the focus change has been applied.
                browser_MainFragment.bottom_text.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) browser_MainFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(browser_MainFragment.bottom_text, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        bottom_text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Example: typing one letter shows the clear button, and deleting it back to empty
                // hides it.
                if (TextUtils.isEmpty(browser_MainFragment.bottom_text.getText())) {
                    browser_MainFragment.close.setVisibility(View.GONE);
                } else {
                    browser_MainFragment.close.setVisibility(View.VISIBLE);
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
        bottom_text.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the release of Enter submits; every other key event returns false so the
                // field still handles it.
                if (keyCode != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    // Any other key, and the Enter press before its release, make the start page's
                    // text row visible again.
                    browser_MainFragment.this.et_text.setVisibility(View.VISIBLE);
                    return false;
                }
                browser_MainFragment.hideSoftKeyboard(browser_MainFragment.this.getActivity(), view);
                // Uri.encode escapes the query, so "cat videos" becomes "cat%20videos"; the second
                // argument 0 is passed to the activity unchanged.
                browser_MainActivity.replacefragment_browser("https://www.google.com/search?q=" + Uri.encode(browser_MainFragment.bottom_text.getText().toString()), 0);
                return true;
            }
        });
    }

    /**
     * Single dispatcher for start-page views and the main-menu sheet's items; the menu cases
     * dismiss the sheet through the static menu before acting.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                menu.dismiss();
                return;
            case R.id.dailymotion:
                browser_MainActivity.replacefragment_browser("https://www.dailymotion.com/", 0);
                // nextInt(3) yields 0, 1 or 2, so the interstitial shows only on 2, about one tap
                // in three; navigation has already started either way.
                int dailymotionRoll = new Random().nextInt(3);
                Log.d("r---", "randome - " + dailymotionRoll);
                if (dailymotionRoll == 2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                    return;
                }
                return;
            case R.id.download:
                // Without both storage permissions the tap only requests them and does not open
                // the download screen.
                if (!permissionAlreadyGranted()) {
                    requestPermission();
                    return;
                } else {
                    // The tile and the menu's download item pass 1, while the progress item passes
                    // 0.
                    browser_MainActivity.download_fragment(1);
                    return;
                }
            case R.id.facebook:
                browser_MainActivity.replacefragment_browser("https://m.facebook.com/", 0);
                int facebookRoll = new Random().nextInt(3);
                Log.d("r---", "randome - " + facebookRoll);
                if (facebookRoll == 2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                    return;
                }
                return;
            case R.id.instagram:
                browser_MainActivity.replacefragment_browser("https://www.instagram.com/", 0);
                int instagramRoll = new Random().nextInt(3);
                Log.d("r---", "randome - " + instagramRoll);
                if (instagramRoll == 2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                    return;
                }
                return;
            case R.id.menu1:
                browser_MainActivity.tab_fragment();
                return;
            case R.id.menu11:
                setUpMenu();
                return;
            case R.id.menu_bookmark:
                menu.dismiss();
                browser_MainActivity.bookmark_fragment();
                return;
            case R.id.menu_delete:
                menu.dismiss();
                // The activity is passed so the confirmation dialog is shown over it.
                clearcache(getActivity());
                return;
            case R.id.menu_download:
                menu.dismiss();
                if (!permissionAlreadyGranted()) {
                    requestPermission();
                    return;
                } else {
                    browser_MainActivity.download_fragment(1);
                    return;
                }
            case R.id.menu_exit:
                menu.dismiss();
                // Finishes the host activity, not only this fragment.
                getActivity().finish();
                return;
            case R.id.menu_history:
                menu.dismiss();
                browser_MainActivity.history_fragment();
                return;
            case R.id.menu_preferences:
                menu.dismiss();
                startActivity(new Intent(getActivity(), browser_SettingActivity.class));
                return;
            case R.id.progress:
                menu.dismiss();
                if (!permissionAlreadyGranted()) {
                    requestPermission();
                    return;
                } else {
                    browser_MainActivity.download_fragment(0);
                    return;
                }
            case R.id.rate:
                browser_MainActivity.Rate_App(getActivity());
                return;
            case R.id.share:
                menu.dismiss();
                browser_MainActivity.ShareApp(getActivity());
                return;
            case R.id.twitter:
                browser_MainActivity.replacefragment_browser("https://mobile.twitter.com", 0);
                int twitterRoll = new Random().nextInt(3);
                Log.d("r---", "randome - " + twitterRoll);
                if (twitterRoll == 2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                    return;
                }
                return;
            case R.id.vimeo:
                browser_MainActivity.replacefragment_browser("https://vimeo.com/", 0);
                int vimeoRoll = new Random().nextInt(3);
                Log.d("r---", "randome - " + vimeoRoll);
                if (vimeoRoll == 2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                    return;
                }
                return;
            case R.id.whattsapp:
                Log.d("<<<<<<<<<<<<<<<<<<", "whattsapp ::   " + permissionAlreadyGranted());
                // The status screen opens only once both storage permissions are granted.
                if (!permissionAlreadyGranted()) {
                    requestPermission();
                    return;
                } else {
                    startActivity(new Intent(getActivity(), browser_Whattsapp_Status.class));
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Loads all saved tabs off the main thread and shows how many there are in count_text.
     */
    public void getTabs() {
        new AsyncTask<Void, Void, List<TabModel>>() {
            public List<TabModel> doInBackground(Void... params) {
                // Returns null when the fragment is no longer attached, and onPostExecute then
                // leaves the counter untouched.
                if (browser_MainFragment.this.getActivity() != null) {
                    return DatabaseClient.getInstance(browser_MainFragment.this.getActivity().getApplicationContext()).getAppDatabase().tabDao().getAllByLastAdded();
                }
                return null;
            }

            public void onPostExecute(List<TabModel> list) {
                super.onPostExecute(list);
                if (list != null) {
                    Log.d("ppppppppppppppppp", "list :::   " + list.size());
                    // Only the size is used; three stored tabs, for example, show "3".
                    browser_MainFragment.this.count_text.setText(String.valueOf(list.size()));
                }
            }
        }.execute();
    }

    /**
     * Asks for confirmation in a dialog; only the Clear button empties the cache and toasts the
     * outcome, while Cancel just closes it.
     */
    public static void clearcache(final Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Clear Cache");
        // setCancelable(false) means back presses and outside taps do not close the dialog; one of
        // the two buttons must be used.
        builder.setMessage("Do you want to clear Cache?").setCancelable(false).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                browser_MainFragment.clearedCacheSize = browser_FileUtils.clearCache(context);
                // A negative result picks the failure string, otherwise the success string; in
                // both cases the value formatted by browser_FormatUtils is passed as the argument.
                Toast.makeText(context, context.getString(browser_MainFragment.clearedCacheSize < 0 ? R.string.message_clear_cache_fail : R.string.message_cleared_cached, browser_FormatUtils.getReadableStringFromFileSize(browser_MainFragment.clearedCacheSize)), Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private boolean permissionAlreadyGranted() {
        Log.d("<<<<<<<<<<<<<<<<<<", "permissionAlreadyGranted ::   ");
        // Both READ and WRITE external storage must be granted.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        Log.d("<<<<<<<<<<<<<<<<<<", "requestPermission ::   ");
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Requests both storage permissions together under request code 1; the outcome is
        // delivered to the host activity's permission result callback.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Builds the main menu sheet, dims the bookmark icon and the block label to 60% opacity, and
     * routes its items to onClick.
     */
    private void setUpMenu() {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_main_menu1, null);
        menu = new BottomSheetDialog(getActivity(), R.style.BottomSheetTheme);
        menu.setContentView(sheetView);
        // A tap outside the sheet closes it.
        menu.setCanceledOnTouchOutside(true);
        menu.show();
        this.menu_delete = menu.findViewById(R.id.menu_delete);
        this.menu_exit = menu.findViewById(R.id.menu_exit);
        this.menu_find_in_page = menu.findViewById(R.id.menu_find_in_page);
        this.menu_preferences = menu.findViewById(R.id.menu_preferences);
        this.menu_history = menu.findViewById(R.id.menu_history);
        this.menu_bookmark = menu.findViewById(R.id.menu_bookmark);
        this.menu_download = menu.findViewById(R.id.menu_download);
        this.menu_blockimg = menu.findViewById(R.id.menu_blockimg);
        this.block_view = menu.findViewById(R.id.block_view);
        this.ic_menu_find_in_page = menu.findViewById(R.id.ic_menu_find_in_page);
        this.tv_block = menu.findViewById(R.id.tv_block);
        this.find_page = menu.findViewById(R.id.find_page);
        this.share = menu.findViewById(R.id.share);
        this.bookmark = menu.findViewById(R.id.bookmark);
        this.progress = menu.findViewById(R.id.progress);
        this.bookamrk_image = menu.findViewById(R.id.bookamrk_image);
        this.back = menu.findViewById(R.id.back);
        // Padding values are in pixels, not density-independent units.
        this.bookamrk_image.setBackgroundResource(R.drawable.star_icon11);
        this.bookamrk_image.setAlpha(0.6f);
        this.bookamrk_image.setPadding(6, 6, 6, 6);
        this.tv_block.setAlpha(0.6f);
        this.menu_delete.setOnClickListener(this);
        this.menu_exit.setOnClickListener(this);
        this.menu_preferences.setOnClickListener(this);
        this.menu_history.setOnClickListener(this);
        this.menu_bookmark.setOnClickListener(this);
        this.share.setOnClickListener(this);
        this.back.setOnClickListener(this);
        this.progress.setOnClickListener(this);
        this.menu_download.setOnClickListener(this);
    }

    /**
     * Uses the no-arg constructor, so the activity field stays null.
     */
    public static browser_MainFragment newInstance() {
        return new browser_MainFragment();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so code can use the context only while the fragment is attached.
        this.con = context;
    }

    public void onDetach() {
        super.onDetach();
        this.con = null;
    }

    /**
     * Destroys this view's banner ad and lets go of the static sheets and dialog builder, which
     * hold the activity.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
        menu = null;
        bottom_text = null;
        close = null;
        builder = null;
    }
}
