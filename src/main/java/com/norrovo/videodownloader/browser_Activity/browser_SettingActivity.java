/*
 * Settings screen whose rows each start one action from a single click handler: closing the
 * screen, clearing bookmarks, history or the web cache, or starting the feedback, share and rate
 * intents. Share, rate and cache clearing reuse static helpers from browser_MainActivity and
 * browser_MainFragment, and history is cleared through a browser_HistorySQLite instance created in
 * onCreate. Both clear actions first ask for confirmation in a dialog. Bookmarks are kept as two
 * JSON string lists in the "PREFERENCES" preferences, and clearing rewrites both as empty lists.
 */
package com.norrovo.videodownloader.browser_Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Fragment.browser_MainFragment;
import com.norrovo.videodownloader.browser_History.browser_HistorySQLite;

import java.util.ArrayList;

public class browser_SettingActivity extends AppCompatActivity implements
     View.OnClickListener {
     ImageView back;
    RelativeLayout bookmark,history, clear_cache,share_app,rate_app,feedback_app;
    public  browser_HistorySQLite historySQLite;
    AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the shared status bar and window background styling before the layout is
        // inflated.
        browser_MainActivity.setStatusBarGradiant(browser_SettingActivity.this);
        setContentView(R.layout.activity_setting);
        back = findViewById(R.id.back);
        bookmark = findViewById(R.id.bookmark_clear);
        history = findViewById(R.id.history_clear);
        clear_cache = findViewById(R.id.clear_cache);
        share_app = findViewById(R.id.share_app);
        rate_app = findViewById(R.id.rate_app);
        feedback_app = findViewById(R.id.feedback_app);
        // Created once per screen and used by the confirm button in Clear_History.
        historySQLite = new browser_HistorySQLite(this);
        back.setOnClickListener(this);
        bookmark.setOnClickListener(this);
        history.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        share_app.setOnClickListener(this);
        rate_app.setOnClickListener(this);
        feedback_app.setOnClickListener(this);
   Adsclassforall.displayAdmobInterAd(browser_SettingActivity.this);

    }


    @Override
    public void onClick(View v) {
        // Each of the seven views registered in onCreate has a case here; any other id is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bookmark_clear:
                ClearBookmark();

                break;
            case R.id.clear_cache:
                browser_MainFragment.clearcache(browser_SettingActivity.this);
                break;
            case R.id.feedback_app:
                Feedback();
                break;
            case R.id.history_clear:
                Clear_History();
                break;
            case R.id.rate_app:
                browser_MainActivity.Rate_App(browser_SettingActivity.this);
                break;
            case R.id.share_app:
                browser_MainActivity.ShareApp(browser_SettingActivity.this);
                break;
        }
    }
    /**
     * Builds an email through a chooser. The recipient comes from R.string.developer_email, the
     * subject is the app name followed directly by versionName, and the body lists the device
     * name, SDK level and screen size in pixels. The message/rfc822 type asks for apps that handle
     * email.
     */
    public void Feedback() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        PackageInfo pInfo = null;
        try {
            pInfo = this.getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        String body = "\n Device :" + this.getDeviceName() + "\n System Version:" + Build.VERSION.SDK_INT + "\n Display Height  :" + height + "px" + "\n Display Width  :" + width + "px" + "\n\nHave a problem? Please share it with us and we will do our best to solve it!\n";
        Intent gmailIntent = new Intent(Intent.ACTION_SEND);
        gmailIntent.setType("message/rfc822");
        gmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{this.getResources().getString(R.string.developer_email)});
        gmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name) + version);
        gmailIntent.putExtra(Intent.EXTRA_TEXT, body);
        this.startActivity(Intent.createChooser(gmailIntent, "Send Email"));
    }
    /**
     * Avoids repeating the maker when the model already starts with it, using a case-sensitive
     * check: maker "Acme" with model "Acme X1" gives "ACME X1", while maker "Acme" with model "X1"
     * gives "ACME X1" with the model's own case kept.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String modal = Build.MODEL;
        if (modal.startsWith(manufacturer)) {
            return modal.toUpperCase();
        } else {
            return manufacturer.toUpperCase() + " " + modal;
        }
    }
    /**
     * setCancelable(false) means only Clear or Cancel closes the dialog; Clear deletes all rows
     * through historySQLite and confirms with a long toast.
     */
    public void Clear_History() {

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Clear");
        builder.setMessage("Clear all browsing history?").setCancelable(false).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                historySQLite.clearHistory();
                Toast.makeText(getApplicationContext(), "Clear All History !! ", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();


    }

    public void ClearBookmark() {
        new AlertDialog.Builder(this)
                .setTitle("Clear")
                .setMessage("Clear all browsing bookmark?")

                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences pref = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                        String linksJson = pref.getString("links", null);

                        String titleJson = pref.getString("title", null);
                        // The two lists are cleared only when both keys exist; if either is
                        // missing, nothing is written, but the toast below still reports success.
                        if (linksJson != null && titleJson != null) {

                            Gson gson = new Gson();
                            ArrayList<String> links = gson.fromJson(linksJson, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            ArrayList<String> title = gson.fromJson(titleJson, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            // Each list is rewritten as an empty JSON array ("[]") rather than
                            // having its key removed, so code that reads these keys still gets a
                            // list.
                            links.clear();
                            title.clear();
                            SharedPreferences.Editor editor = pref.edit();

                            String jsonLink = new Gson().toJson(links);
                            editor.putString("links", jsonLink);
                            editor.apply();

                            String jsonTitle = new Gson().toJson(title);


                            editor.putString("title", jsonTitle);
                            // Both puts go through the same editor, so this second apply also
                            // saves the title change, and both keys end up empty.
                            editor.apply();

                        }




                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Clear All Browser Bookmark !! ", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })


                .show();
    }




}
