/*
 * Hosts the browser's fragment container and offers static helpers that any screen calls to change
 * what R.id.frame shows. onCreate must run first: it stores the activity and its FragmentManager
 * in static fields that every swap helper reads, then installs the main fragment as the root,
 * outside the back stack. The downloads, history, tab and bookmark screens are pushed onto the
 * back stack under one shared tag, while the browser and main helpers replace the top entry
 * instead of stacking. Storage permission is requested at start-up, and a denial with no rationale
 * left to show leads to a dialog that opens the app's settings page. Back closes the tab switcher
 * first; otherwise it may show a rate prompt and then navigates back.
 */
package com.norrovo.videodownloader.browser_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Bookmark.browser_Bookmark_Fragment1;
import com.norrovo.videodownloader.browser_Fragment.Browser_Fragment;
import com.norrovo.videodownloader.browser_Fragment.browser_MainFragment;
import com.norrovo.videodownloader.browser_Fragment.browser_Tab_Fragment;
import com.norrovo.videodownloader.browser_History.browser_browser_History;
import com.norrovo.videodownloader.browser_MyApp;
import com.norrovo.videodownloader.browser_My_Download.browser_My_Download_Fragment;

import java.util.Arrays;
import java.util.Random;

public class browser_MainActivity extends AppCompatActivity{
    /**
     * Set in onCreate and read by every static swap helper; it stays null, so a helper fails,
     * until an instance of this activity has been created.
     */
    public static FragmentManager fragmentManager;
    /**
     * Holds the root main fragment created in onCreate; the swap helpers use their own local
     * variables and leave this field unchanged.
     */
    public static Fragment fragment;
    /**
     * Folder names: the first is set in onCreate from the app name string resource, the second
     * from a fixed literal.
     */
    public static String DOWNLOAD_DIRECTORY,  DOWNLOAD_DIRECTORY_Image;
    /**
     * Most recently created instance, assigned in onCreate.
     */
    public static browser_MainActivity mainActivity;
     FrameLayout frame;
     public Dialog dialogFirst;
     boolean isNativeAdmobDialogAD = false;
     SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate from the "session" preferences; a missing key counts as enabled.
     */
    boolean notificationEnabled;
    final int mediaSize = 550;

    @SuppressLint("ObsoleteSdkInt")
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
setContentView(R.layout.activity_main);

      // The screen's pixel size is stored in Adsclassforall before its interstitial call on the
      // next line.
      setScreenSize();
 Adsclassforall.displayAdmobInterAd(browser_MainActivity.this);
        // Private "session" preferences; the "notification" flag defaults to true when it was
        // never written.
        sharedPreferences = getSharedPreferences("session", MODE_PRIVATE);

        Log.d("set", "yes");

        Log.d("<<<<<<00000<<<<<<<<<<<", String.valueOf(sharedPreferences.getBoolean("notification", true)));

        notificationEnabled = sharedPreferences.getBoolean("notification", true);
        DOWNLOAD_DIRECTORY = getString(R.string.app_name);
        DOWNLOAD_DIRECTORY_Image = "WP_Image";
        mainActivity = this;
        frame = findViewById(R.id.frame);
        fragmentManager = getSupportFragmentManager();
        // The root fragment is committed without addToBackStack, so once every pushed screen has
        // been popped, Back finishes the activity.
        fragment = new browser_MainFragment(browser_MainActivity.this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment,"main");
        fragmentTransaction.commit();

        // Both storage permissions must already be held to skip the request; if either is missing,
        // both are asked for together with request code 1, which onRequestPermissionsResult
        // handles.
        if (!permissionAlreadyGranted()) {
            requestPermission();
        }


    }



    /**
     * Reads the default display's width and height in pixels and publishes them through
     * Adsclassforall's static fields.
     */
    private void setScreenSize() {

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Adsclassforall.screenwidth = displayMetrics.widthPixels;
        Adsclassforall.screenHeight = displayMetrics.heightPixels;

    }
    /**
     * From API 21, makes the status and navigation bars transparent and sets R.drawable.status as
     * the window background so it shows through them; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
     * for the window to colour those bars at all. Older versions keep their default window. The
     * settings screen calls this before setContentView.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.status);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * The value argument is passed unchanged to Browser_Fragment.newInstance.
     * The new fragment is returned.
     */
    public static Browser_Fragment replacefragment_browser(String url,int value) {
        Fragment fragment = Browser_Fragment.newInstance(url,value);
        FragmentManager fragmentManager = browser_MainActivity.fragmentManager;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.frame, fragment,"browser");
        // popBackStack is asynchronous and is queued before this commit, so the current top
        // back-stack entry is popped first and the new fragment then takes its place. Repeated
        // calls therefore replace that one entry instead of growing the stack; with an empty back
        // stack the pop does nothing.
        fragmentManager.popBackStack();

        fragmentTransaction.addToBackStack("browser");
        fragmentTransaction.commit();
        return (Browser_Fragment) fragment;
    }

 /**
  * Uses the same pop-then-push pattern as replacefragment_browser but installs a fresh main
  * fragment under the "main" tag; unlike the root from onCreate, this one sits on the back stack.
  */
 public static void replacefragment_main() {
        Fragment fragment = browser_MainFragment.newInstance();
        FragmentManager fragmentManager = browser_MainActivity.fragmentManager;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.frame, fragment,"main");
        fragmentManager.popBackStack();

        fragmentTransaction.addToBackStack("main");
        fragmentTransaction.commit();
    }

    public interface OnBackPressedListener {
        void onBackpressed();
    }


    /**
     * The type argument picks the starting tab of the downloads screen. The swap runs one second later on the calling thread's
     * looper, so this must be called from a thread that has a Looper, normally the main thread. If
     * the activity has stopped by then, the commit still runs, allowing the loss of that state.
     */
    public static void download_fragment(final int type) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Fragment fragment = browser_My_Download_Fragment.newInstance(type);
                FragmentManager fragmentManager = browser_MainActivity.fragmentManager;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Argument order is enter, exit, pop-enter, pop-exit: the screen slides up on
                // entry, nothing animates on exit or pop-enter, and it slides down when popped.
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_down);
                // The "albumsong" tag is shared by the downloads, history, tab and bookmark
                // screens, so the tag alone does not tell them apart.
                fragmentTransaction.replace(R.id.frame, fragment, "albumsong");

                // Unlike the browser and main helpers, no pop comes first, so Back returns to
                // whatever screen was showing.
                fragmentTransaction.addToBackStack("albumsong");

                fragmentTransaction.commitAllowingStateLoss();
            }
        }, 1000);

    }
    /**
     * Pushes a new history screen onto the back stack under the shared tag, with no delay, unlike
     * download_fragment.
     */
    public static void history_fragment() {

        Fragment fragment = browser_browser_History.newInstance();
        FragmentManager fragmentManager = browser_MainActivity.fragmentManager;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_down);
        fragmentTransaction.replace(R.id.frame, fragment, "albumsong");
        fragmentTransaction.setCustomAnimations(R.anim.slid_down, R.anim.slid_up);
        fragmentTransaction.addToBackStack("albumsong");
        fragmentTransaction.commit();

    }
    /**
     * Pushes a new tab screen onto the back stack with the same slide animations as the downloads
     * screen.
     */
    public static void tab_fragment() {

        Fragment fragment = browser_Tab_Fragment.newInstance();
        FragmentManager fragmentManager = browser_MainActivity.fragmentManager;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_down);

        fragmentTransaction.replace(R.id.frame, fragment, "albumsong");

        fragmentTransaction.addToBackStack("albumsong");
        fragmentTransaction.commit();

    }
    /**
     * Pushes a new bookmark screen onto the back stack with the same slide animations as the
     * downloads screen.
     */
    public static void bookmark_fragment() {

      Fragment fragment = browser_Bookmark_Fragment1.newInstance();
        FragmentManager fragmentManager = browser_MainActivity.fragmentManager;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_down);

        fragmentTransaction.replace(R.id.frame, fragment, "albumsong");

        fragmentTransaction.addToBackStack("albumsong");
        fragmentTransaction.commit();

    }
    public static void Rate_App(Context context) {
        String this_package = context.getPackageName();
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this_package));
        // NO_HISTORY keeps the store out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        goToMarket.addFlags(flags);

        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            String packageName = context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Sends a plain-text share through a chooser: the subject is the string behind the app's label
     * resource and the text holds the store link for this package.
     */
    public static void ShareApp(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        String packageName = context.getPackageName();
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(stringId));
        String text = "https://play.google.com/store/apps/details?id=" + packageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + text);
        context.startActivity(Intent.createChooser(sendIntent, "Share link:"));
    }
    /**
     * True only when both read and write external storage are granted; ContextCompat also covers
     * versions before runtime permissions, where install-time grants count.
     */
    @SuppressLint("NewApi")
    private boolean permissionAlreadyGranted() {
        Log.d("<<<<<<<<<<<<<<<<<<", "permissionAlreadyGranted ::   ");

        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("NewApi")
    private void requestPermission() {
        Log.d("<<<<<<<<<<<<<<<<<<", "requestPermission ::   ");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Asks for write and then read in one system prompt; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE} , 1);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("<<<<<<<<<<<<<<<<<<", "requestCode ::   " + requestCode);
        Log.d("<<<<<<<<<<<<<<<<<<", "grantResults ::   " + Arrays.toString(grantResults));

        // Only request code 1 is handled; both permission requests in this class use it.
        switch (requestCode) {
            case 1: {

                // Success is judged on grantResults[0] alone, which is WRITE_EXTERNAL_STORAGE
                // given the order in which the two permissions were requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                } else {
                    // After a denial, both rationale checks return false once the system will no
                    // longer show the prompt, for example after "don't ask again", which leaves
                    // the settings page as the only route. If either still returns true, nothing
                    // is shown until the next request.
                    boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

                    Log.d("<<<<<<<<<<<<<<<<<<", "bool ::   " + showWriteRationale);
                    if (!showWriteRationale && !showReadRationale) {
                        openSettingsDialog();
                    }
                }
            }
        }
    }

    /**
     * The positive button opens this app's details page in system settings, addressed by a
     * package: URI built from this package name; Cancel only closes the dialog.
     */
    private void openSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Required Permissions");
        builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
        builder.setPositiveButton("Take Me To SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }
    /**
     * Returns true at once when both storage permissions are held or the device is below API 23.
     * Otherwise it starts the same request as onCreate and returns false, so callers must act
     * again after onRequestPermissionsResult instead of relying on the return value.
     */
    public    boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED&&checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("kk....", "Permission is granted");
                return true;
            } else {

                Log.e("kk.....", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.e("kk...", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onBackPressed() {

            // tab_layout is a static view on Browser_Fragment; when it is null there is no tab
            // switcher to close.
            if (Browser_Fragment.tab_layout == null) {
                // The rate dialog is shown on about half of Back presses (nextInt(2) is 0 or 1).
                // This requires Adsclassforall.rate == 1 and browser_MyApp.isRateAcceptedAgain() to be
                // false. Back navigation still proceeds afterwards.
                if (Adsclassforall.rate == 1) {
                    Random rm = new Random();
                    int randome = rm.nextInt(2);
                    Log.d("r---", "randome - " + randome);
                    if (randome==1){
                        if (!browser_MyApp.isRateAcceptedAgain()) {
                            Adsclassforall.showrateUsdialog(browser_MainActivity.this);
                        }
                    }
                }
                // Pops the top back-stack entry, or finishes the activity when only the root main
                // fragment remains.
                super.onBackPressed();
            } else if ((Browser_Fragment.tab_layout.getVisibility() == View.VISIBLE)) {
                Browser_Fragment.tab_layout.setVisibility(View.GONE);
                Browser_Fragment.webview_layout.setVisibility(View.VISIBLE);
            } else {
                // The tab switcher exists but is hidden: same rate check and back navigation as
                // the null branch.
                if (Adsclassforall.rate == 1) {
                    Random rm = new Random();
                    int randome = rm.nextInt(2);
                    Log.d("r---", "randome - " + randome);
                    if (randome==1){
                        if (!browser_MyApp.isRateAcceptedAgain()) {
                            Adsclassforall.showrateUsdialog(browser_MainActivity.this);
                        }
                    }
                }
                super.onBackPressed();
            }

    }
    private void showAdmobExitDialog(Context context) {
        if (isNativeAdmobDialogAD) {
            dialogFirst.show();
        } else {
            showSimpleExitDialog();
        }
    }

    private void showSimpleExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder
                .setMessage("Do you wan to Exit?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();



                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void initDialogOfads(Context con) {
        dialogFirst = new Dialog(con);
        dialogFirst.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFirst.setContentView(R.layout.dialogfbinternativeads);

        int widthDialog = (int) (getResources().getDisplayMetrics().widthPixels * 0.98D);
        int heightDialog = (int) (getResources().getDisplayMetrics().heightPixels * 0.85D);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogFirst.getWindow().setLayout(widthDialog, heightDialog);
            dialogFirst.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        dialogFirst.findViewById(R.id.exitbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogFirst.dismiss();
                finish();
            }
        });
        dialogFirst.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogFirst.dismiss();


            }
        });
    }


}
