/*
 * Lists the video files found in the statuses folder under external storage, using the same scan
 * as the image tab. onCreateView calls setRecyclerView. That method runs fetch_video to build
 * statusVideos and then passes the list to a new browser_Video_Status_Adapter. For each file,
 * fetch_video formats the size, the last-modified date and the duration, and keeps the file only
 * if its path contains ".mp4". The static formateMilliSeccond turns milliseconds into clock text,
 * and the image tab uses it too.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint({"StaticFieldLeak", "NonConstantResourceId"})
public class browser_StatusVideosFragment extends Fragment {
    View view;
    File imageRoot, saveFolder;
    RecyclerView video_status;
    File file;
    File[] listFile;
    ArrayList<browser_StatusVideo> statusVideos;
    browser_Video_Status_Adapter adapter;

    boolean isImageSelecting;
    AlertDialog alertDialogue;


    public static Fragment newInstance(int position) {
        browser_StatusVideosFragment f = new browser_StatusVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        f.setArguments(args);
        return f;
    }

    public browser_StatusVideosFragment() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        saveFolder = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
    }

    // Unlike the image tab, nothing is prepared here; fetch_video creates the list.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_status, container, false);
        video_status = view.findViewById(R.id.video_status);

        setRecyclerView();

        return view;
    }

    // fetch_video must run before the adapter is built, because it is what assigns statusVideos;
    // if the order were swapped, the adapter would be handed a null list on first use.
    private void setRecyclerView() {
        fetch_video();
        video_status.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        video_status.setHasFixedSize(true);
        adapter = new browser_Video_Status_Adapter(getActivity(), statusVideos, 323);
        video_status.setAdapter(adapter);

    }


    private void fetch_video() {

        // If storage is not mounted, a toast is shown and the file field keeps its earlier value,
        // which is null on the first run.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());

        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        // A fresh list on every fetch, so calling it again does not duplicate rows.
        statusVideos = new ArrayList<>();

        // A missing folder, or a null listing after an I/O error, leaves the list empty.
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            Log.e("file length", (listFile != null ? listFile.length : 0) + "");
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    String filePath = listFile[i].getAbsolutePath();

                    String videoFileName = listFile[i].getName();
                    // Example: 5,242,880 bytes becomes 5120 KB and then 5.0, shown as "5.00 MB".
                    double bytes = listFile[i].length();
                    double kilobytes = (bytes / 1024);
                    double megabytes = (kilobytes / 1024);

                    DecimalFormat df = new DecimalFormat("0.00");
                    String size = df.format(megabytes).concat(" MB");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

                    String duration = null;

                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(listFile[i].getAbsolutePath());

                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                            // If extractMetadata returns null, parseLong throws
                            // NumberFormatException. The catch below handles it and leaves
                            // duration null.
                            long timeInMilliseconds = Long.parseLong(time);

                            duration = formateMilliSeccond(timeInMilliseconds);
                        } finally {
                            // Released in finally so the native retriever is freed on every path.
                            retriever.release();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    String display_time = simpleDateFormat.format(listFile[i].lastModified());

                    Log.d("xxxxxxxxxxxxxxx", "filepath :::   " + filePath);
                    Log.d("xxxxxxxxxxxxxxx", "fileName :::   " + videoFileName);
                    Log.d("xxxxxxxxxxxxxxx", "size :::   " + size);
                    Log.d("xxxxxxxxxxxxxxx", "df.format(file2.lastModified() :::   " + simpleDateFormat.format(listFile[i].lastModified()));
                    Log.d("xxxxxxxxxxxxxxx", "duration :::   " + duration);

                    // Matches ".mp4" anywhere in the absolute path and is case-sensitive, so
                    // "a.mp4" is kept and "a.MP4" is skipped.
                    if (filePath.contains(".mp4")) {
                        browser_StatusVideo statusImage = new browser_StatusVideo();
                        statusImage.setVideoFilePath(filePath);
                        statusImage.setVideoFileName(videoFileName);
                        statusImage.setVideoChecked(false); //initially all the videos are in unselected state
                        statusImage.setduration(duration);
                        statusImage.setsize(size);
                        statusImage.setdate(display_time);
                        statusVideos.add(statusImage);

                    }

                    Log.e("file path string ", filePath);
                }

            }
        }


    }

    // Whole hours, minutes and seconds come from integer division and remainders. Example:
    // 3,725,000 ms gives 1 hour; 3,725,000 % 3,600,000 is 125,000, which gives 2 minutes; and
    // 125,000 % 60,000 is 5,000, which gives 5 seconds. The result is "1:2:05". For 65,000 ms the
    // result is "1:05".
    public static String formateMilliSeccond(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is below 3,600,000 and so fits in an int,
        // before dividing by 60,000.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // The hour part and its colon are left out when the value is under one hour.
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        // Seconds are padded to two digits, but minutes are not.
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

}
