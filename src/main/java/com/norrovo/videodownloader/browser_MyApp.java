/*
 * Application class that, when the process starts, sets up the Facebook ad SDK, a preferences file
 * and one shared Fetch download client. The client is kept in the static fetch field, with this
 * object's FetchEventListener attached. When a download is added, the listener shows a toast and
 * sometimes an interstitial. Completed files are scanned and removed, and queued, progress, pause,
 * resume, error, cancel, remove and delete events are passed to the single registered
 * DownloadProgress. Static methods read and write two rating flags in the preferences. Every
 * static field here is filled in onCreate, so other classes can use them only after the
 * application has started.
 */
package com.norrovo.videodownloader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;
import com.norrovo.videodownloader.browser_Activity.Adsclassforall;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;

public class browser_MyApp extends Application {

    static String TAG = "MyApp";
    /**
     * Each browser_MyApp object owns its own listener, which reads that object's context and
     * downloadProgress; the download list fragment relies on this by creating a separate instance.
     */
    public final FetchListener fetchListener = new FetchEventListener();
    Context context;


    public interface DownloadProgress{
        void onUpdate(Download download,long etaInMilliSeconds,long downloadedBytesPerSecond);
    }

    /**
     * Holds only one receiver: setListner replaces it, and every forward checks it for null first.
     */
    DownloadProgress downloadProgress;


    /**
     * Shared by the whole app and null until fetchInit runs in onCreate.
     */
    public static Fetch fetch;
    public static ArrayList<Integer> integers =new ArrayList<>();
    static SharedPreferences sharedpreferences;
    static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        context = this;

        // The static preference fields are set only here, so setRateAccepted and isRateAccepted fail
        // if called before onCreate.
        sharedpreferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Runs after the preferences are ready, so every static field used elsewhere is set by the
        // end of onCreate.
        fetchInit();
    }

    private void fetchInit() {
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(3)
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);

        FetchConfiguration okHttpConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(10)
                .setNotificationManager(new browser_NotificationManger(this))
                .setHttpDownloader(new OkHttpDownloader(new OkHttpClient.Builder().build()))
                .build();

        // The field is reassigned, so only this client is kept: limit 10, custom notifications and
        // OkHttp. The first one is closed.
        fetch.close();
        fetch = Fetch.Impl.getInstance(okHttpConfiguration);
        // Allows downloads on any network type.
        fetch.setGlobalNetworkType(NetworkType.ALL);
        // Registers this instance's listener for the life of the client; nothing here removes it.
        fetch.addListener(fetchListener);

    }



    /**
     * Replaces any previous receiver; passing null turns forwarding off.
     */
    public void setListner(DownloadProgress downloadProgress){
        this.downloadProgress=downloadProgress;

    }


    /**
     * An inner class, not a static one, so it reads the outer object's context and
     * downloadProgress. Events without progress numbers forward -1 as the ETA and 0 as the speed.
     */
    class FetchEventListener extends AbstractFetchListener {
        @Override
        public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
            super.onStarted(download, downloadBlocks, totalBlocks);

        }

        @Override
        public void onAdded(Download download) {
            Log.i(TAG, "onAdded: "+download.getId());
            try {
                // The whole handler is wrapped in try, so a failing toast or ad call is printed
                // instead of being thrown back into the Fetch callback.
                Toast.makeText(context, "Download starting...", Toast.LENGTH_SHORT).show();

                Adsclassforall.rate =1;
                Random r = new Random();
                // nextInt(2) gives 0 or 1, so an AdMob interstitial is attempted on about half of
                // added downloads, and it is shown only if one is already loaded.
                int random = r.nextInt(2-0)+0;
                Log.d("r---", "randome - " + random);

                if (random==1){
                    Adsclassforall.displayAdmobInterAd(context);
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download, -1, 0);
            }

        }

        @Override
        public void onCompleted(Download download) {
            // The file is scanned as video/mp4 before its record is removed, and the listener
            // still receives the completed Download object for its row update.
            scanFile(download.getFile());


            fetch.remove(download.getId());
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download, -1, 0);
            }
        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download, -1, 0);
            }


        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Log.i(TAG, "onProgress: ");
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }

        }

        @Override
        public void onPaused(Download download) {
            Log.i(TAG, "onPaused: ");
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download,  -1, 0);
            }

        }

        @Override
        public void onResumed(Download download) {
            Log.i(TAG, "onResumed: ");
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download,  -1, 0);
            }

        }

        @Override
        public void onCancelled(Download download) {
            Log.i(TAG, "onCancelled: "+download.getId());

           fetch.cancel(download.getId());

            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download,-1, 0);
            }

        }

        @Override
        public void onRemoved(Download download) {
            Log.i(TAG, "onRemoved: ");
            fetch.remove(download.getId());
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download,  -1, 0);
            }

        }

        @Override
        public void onDeleted(Download download) {
            if (downloadProgress!=null) {
                downloadProgress.onUpdate(download,  -1, 0);
            }

        }


    }




    /**
     * Completion callback that does nothing with the scanned path or URI.
     */
    class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Asks the system media scanner to index one file so that media apps can see it; any exception
     * is printed and swallowed.
     */
    public void scanFile(String file) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{file}, new String[]{"video/mp4"}, new MediaScanListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * commit writes synchronously and its success result is ignored. The key "check" holds the
     * first acceptance.
     */
    public static void setRateAccepted(boolean val){
        editor.putBoolean("check",val).commit();
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public static boolean isRateAccepted(){
        return sharedpreferences.getBoolean("check",false);
    }

    /**
     * The key "checked" records that the user accepted the rating prompt again after a first
     * acceptance.
     */
    public static void setRateAcceptedAgain(boolean val){
        editor.putBoolean("checked",val).commit();
    }

    public static boolean isRateAcceptedAgain(){
        return sharedpreferences.getBoolean("checked",false);
    }



}
