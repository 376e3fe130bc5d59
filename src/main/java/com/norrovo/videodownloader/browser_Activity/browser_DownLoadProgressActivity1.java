/*
 * Fragment that lists the downloads of one Fetch group and relays the user's pause, resume, remove
 * and retry actions to the shared client in browser_MyApp.fetch. onCreateView builds the
 * RecyclerView with a FileAdapter. It then registers itself as the DownloadProgress of a
 * browser_MyApp object, adds that object's listener to the client and queries the group. The query
 * result returns through GroupDownloadsCallback to showDownloads, which fills the adapter; later
 * events reach the adapter through that listener calling onUpdate. showDownloads and onUpdate both
 * depend on onCreateView having set the static fields first.
 */
package com.norrovo.videodownloader.browser_Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Adapter.FileAdapter;
import com.norrovo.videodownloader.browser_Interface.ActionListener;
import com.norrovo.videodownloader.browser_MyApp;
import com.norrovo.videodownloader.browser_utils.browser_iConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class browser_DownLoadProgressActivity1 extends Fragment implements ActionListener,browser_MyApp.DownloadProgress {
    /**
     * Static so that showDownloads can reach them. They point at the views of the most recently
     * created instance.
     */
    public static FileAdapter fileAdapter;
    RecyclerView recyclerView;
    public static TextView textView;
    ImageView back;
    /** Carries this view's listener on the shared client, which onDestroyView takes off again. */
    browser_MyApp browser_myApp;

    @Override
    public void onUpdate(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Log.d("<<<<<<<<<<<<<<","onUpdate ---  " );
        // An ETA of -1 and a speed of 0 arrive for state changes that carry no progress figures;
        // only progress events send real values.
        fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_down_load_progress, container, false);
        textView = view.findViewById(R.id.defaultMsg);
        recyclerView = view.findViewById(R.id.recyclerView);
        back = view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity rather than just removing this
                // fragment.
                getActivity().finish();

            }
        });

        RelativeLayout relativeLayout=view.findViewById(R.id.linearlayout);
        relativeLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is passed as the adapter's ActionListener, so row buttons call
        // onPauseDownload and the other action methods below.
        fileAdapter = new FileAdapter(this, getActivity());
        recyclerView.setAdapter(fileAdapter);
        // Created with new, so Application.onCreate never runs for this object. It serves only as
        // the owner of the listener and of the link to this fragment.
        browser_myApp=new browser_MyApp();
        browser_myApp.setListner(this);

        // Needs browser_MyApp.fetch to be non-null. The query result is handed to showDownloads,
        // which fills the adapter.
        browser_MyApp.fetch.getDownloadsInGroup(browser_iConstants.GROUP_ID, new GroupDownloadsCallback(getActivity())).addListener(browser_myApp.fetchListener);

        return  view;
    }

   /**
    * Runs on the query result. It copies the list so that sorting leaves the caller's list
    * untouched, then sorts the copy oldest first with DownloadCreatedComparator.
    */
   public static void showDownloads(FragmentActivity fragmentActivity, List<Download> downloads) {

       Log.d("<<<<<<<<<<<<<<","showDownloads ---  " );

        List<Download> list = new ArrayList<>(downloads);
        Collections.sort(list, DownloadCreatedComparator.INSTANCE);

        // An empty group shows the default message and adds no rows; a non-empty group hides it.
        if (list.size()>0){
            Log.d("<<<<<<<<<<<<<<","if ---  " );
            textView.setVisibility(View.GONE);
        }else {
            Log.d("<<<<<<<<<<<<<<","else ---  " );
            textView.setVisibility(View.VISIBLE);
        }

        Iterator<Download> iterator = list.iterator();
        while (iterator.hasNext()) {
            Download download = iterator.next();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onCancelled: ").append(download.getId());
            Log.i("onCreate", stringBuilder.toString());
            Log.d("<<<<<<<<<<<<<<","download ---  " + download);
            Log.d("<<<<<<<<<<<<<<","it ---  " + iterator);
            Log.d("<<<<<<<<<<<<<<","stringBuilder ---  " + stringBuilder );
                // Downloads are handed to the adapter one at a time in creation order, oldest
                // first.
                fileAdapter.addDownload(download);
            }
        }

    // Not registered anywhere; updates go through onUpdate instead.
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onAdded(Download download) {
            Log.d("<<<<<<<<<<<<<<","onAdded ---  " );
            // A new download is added as a row. Every other event here only refreshes the row,
            // passing -1 and 0 for the missing ETA and speed.
            fileAdapter.addDownload(download);
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            Log.d("<<<<<<<<<<<<<<","onQueued ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onCompleted(Download download) {
            Log.d("<<<<<<<<<<<<<<","onCompleted ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            Log.d("<<<<<<<<<<<<<<","onError ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Log.d("<<<<<<<<<<<<<<","onProgress ---  " );
            fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
        }

        @Override
        public void onPaused(Download download) {
            Log.d("<<<<<<<<<<<<<<","onPaused ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onResumed(Download download) {
            Log.d("<<<<<<<<<<<<<<","onResumed ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onCancelled(Download download) {
            Log.d("<<<<<<<<<<<<<<","onCancelled ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onRemoved(Download download) {
            Log.d("<<<<<<<<<<<<<<","onRemoved ---  " );
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onDeleted(Download download) {
            Log.d("<<<<<<<<<<<<<<","onDeleted ---  " );
            fileAdapter.update(download, -1, 0);
        }

    };


    @Override
    public void onResume() {
        Log.d("<<<<<<<<<<<<<<","onResume ---  " );
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("<<<<<<<<<<<<<<","onPause ---  " );
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must use the same browser_myApp object whose listener was added, because each
        // browser_MyApp holds its own listener instance.
        browser_MyApp.fetch.removeListener(browser_myApp.fetchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPauseDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onPauseDownload ---  " );
        // Called by the adapter with the download's Fetch id. These action methods act on the
        // shared client, and the resulting events come back through onUpdate.
        browser_MyApp.fetch.pause(id);
    }

    @Override
    public void onResumeDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onResumeDownload ---  " );
        browser_MyApp.fetch.resume(id);
    }

    @Override
    public void onRemoveDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onRemoveDownload ---  " );
        // The remove action calls fetch.cancel, not fetch.remove.
        browser_MyApp.fetch.cancel(id);
    }

    @Override
    public void onRetryDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onRetryDownload ---  " );
        browser_MyApp.fetch.retry(id);
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static Fragment newInstance() {
        return new browser_DownLoadProgressActivity1();
    }
}
