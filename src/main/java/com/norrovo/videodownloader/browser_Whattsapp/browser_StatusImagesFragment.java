/*
 * Lists the image files found in the statuses folder under external storage, shown one per row.
 * onCreateView inflates the layout and calls setRecyclerView. That method first runs fetchImage,
 * which empties statusImages and refills it from the folder listing, and then passes the same list
 * to a new browser_Image_Status_Adapter. For each file, fetchImage formats the size in megabytes
 * and the last-modified date. It also tries to read a media duration, and keeps the entry only if
 * the name has an image extension. statusImages is created in onCreate, which the fragment
 * lifecycle runs before onCreateView.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class browser_StatusImagesFragment extends Fragment {
    View view;
    RecyclerView image_status;
    File imageRoot, saveFolder;

    File file;
    File[] listFile;

    String fileNames;
    String filepath;

    Context mContext;

    ArrayList<browser_StatusImage> statusImages;
    browser_Image_Status_Adapter adapter;

    // Stores the tab index in the arguments under "tab_position".
    public static Fragment newInstance(int position) {
        browser_StatusImagesFragment f = new browser_StatusImagesFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        f.setArguments(args);
        return f;
    }

    public browser_StatusImagesFragment() {
        // Both paths are resolved once, at construction, from the external storage root.
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        saveFolder = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the application context rather than the activity.
        mContext = getActivity().getApplicationContext();
        // Created once per fragment; fetchImage empties it before each scan, so a view made again
        // lists every image once.
        statusImages = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.image_status, container, false);
        image_status = view.findViewById(R.id.image_status);

        setRecyclerView();

        return view;
    }

    public void setRecyclerView() {
        fetchImage();
        // A span count of 1 gives a single column, laid out like a vertical list.
        image_status.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        image_status.setHasFixedSize(true);
        // The adapter receives this fragment's list object itself, not a copy.
        adapter = new browser_Image_Status_Adapter(getActivity(), statusImages, 72);
        image_status.setAdapter(adapter);
    }

    private void fetchImage() {
        statusImages.clear();
        // If storage is not mounted, only a toast is shown. The file field then keeps its earlier
        // value, which is null on the first run, so the scan below is skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());

        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        // A missing folder fails isDirectory, which leaves the list empty.
        if (file != null && file.isDirectory()) {
            // listFiles returns null on an I/O error, hence the null checks below.
            listFile = file.listFiles();
            Log.e("file length", (listFile != null ? listFile.length : 0) + "");

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    filepath = listFile[i].getAbsolutePath();
                    fileNames = listFile[i].getName();

                    String imgFileName = listFile[i].getName();
                    // Example: 1,572,864 bytes divided by 1024 is 1536 KB, and divided again is
                    // 1.5, formatted as "1.50 MB".
                    double bytes = listFile[i].length();
                    double kilobytes = (bytes / 1024);
                    double megabytes = (kilobytes / 1024);
                    DecimalFormat df = new DecimalFormat("0.00");
                    String size = df.format(megabytes).concat(" MB");
                    // Formats as a short month name, a two-digit day and a four-digit year, in the
                    // device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

                    String duration = null;

                    // When a file has no readable duration, setDataSource or Long.parseLong
                    // throws. The catch prints the error, duration stays null, and the loop goes
                    // on to the next file.
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(listFile[i].getAbsolutePath());

                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                            long timeInMilliseconds = Long.parseLong(time);

                            // Uses the video fragment's static helper, so durations read the same
                            // on both tabs.
                            duration = browser_StatusVideosFragment.formateMilliSeccond(timeInMilliseconds);
                        } finally {
                            // The retriever is released in finally, so its native resources are
                            // freed even when reading or parsing fails.
                            retriever.release();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    String display_time = simpleDateFormat.format(listFile[i].lastModified());

                    Log.d("xxxxxxxxxxxxxxx", "filepath :::   " + filepath);
                    Log.d("xxxxxxxxxxxxxxx", "fileName :::   " + imgFileName);
                    Log.d("xxxxxxxxxxxxxxx", "size :::   " + size);
                    Log.d("xxxxxxxxxxxxxxx", "df.format(file2.lastModified() :::   " + simpleDateFormat.format(listFile[i].lastModified()));
                    Log.d("xxxxxxxxxxxxxxx", "duration :::   " + duration);

                    // Only names ending in .jpg, .jpeg, .png or .gif are kept, in any letter case;
                    // any other file is skipped.
                    String lowerName = fileNames.toLowerCase();
                    if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png") || lowerName.endsWith(".gif")) {
                        browser_StatusImage statusImage = new browser_StatusImage();
                        statusImage.setImageFilePath(filepath);
                        statusImage.setImageFileName(fileNames);
                        // Every new entry starts unchecked.
                        statusImage.setImageChecked(false);
                        statusImage.setduration(duration);
                        statusImage.setsize(size);
                        statusImage.setdate(display_time);
                        statusImages.add(statusImage);
                    }
                }
            }
        }
    }
}
