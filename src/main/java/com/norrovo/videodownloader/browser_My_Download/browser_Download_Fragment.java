/*
 * Lists the .mp4 and .gif files in one fixed folder on external storage, newest first, as rows
 * showing name, size, date and duration, and lets the user play, delete, share, rename or inspect
 * each file. The fragment builds the list in onResume through getListFiles, which reads each
 * file's metadata, and hands it to SaveVideoAdapter. The adapter binds rows and sends clicks
 * either to a play intent or to an options dialog. Rename and delete change the file on disk
 * first, then patch the adapter's static filesList and rebind every row, so the list keeps up with
 * the folder without a rescan. onCreateView must run before onResume, because onResume uses the
 * RecyclerView that onCreateView finds.
 */
package com.norrovo.videodownloader.browser_My_Download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.Adsclassforall;
import com.norrovo.videodownloader.browser_Activity.browser_Download_VideoPlay_Activity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Fragment hosting a single-column list of saved videos; it rebuilds the list each time it becomes
 * visible.
 */
public class browser_Download_Fragment extends Fragment {

    /**
     * Folder scanned for videos; being static, it is resolved once at class load and shared by
     * every instance of the fragment.
     */
    private final static File location;

    static {
        // The external storage root and a fixed subfolder name give the full path; any trailing
        // slash is dropped by the File constructor.
        String location_path = String.valueOf(Environment.getExternalStorageDirectory());
        location = new File(location_path + "/Facebook Videos/");

    }

    /**
     * Both fields are set in the view lifecycle: recyclerView in onCreateView and layoutManager in
     * onResume.
     */
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView= inflater.inflate(R.layout.download_fragment,container,false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pictures_recyclerView);

        // Lets the fragment receive onOptionsItemSelected, which handles the home item.
        setHasOptionsMenu(true);
        Toolbar toolbarAbout = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbarAbout.setTitle("Video Download");
        toolbarAbout.setNavigationIcon(R.drawable.back);
        // Navigation icon taps are handled here, separately from the menu home item, and both fall
        // back to the activity's back handling.
        toolbarAbout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the id the action bar gives its up button; any other item falls
        // through to the default handling.
        if (id == android.R.id.home) {

            Toast.makeText(getActivity(), "Back from fragment", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the fragment, so files added, deleted or renamed elsewhere show up
     * without manual refresh.
     */
    public void onResume() {
        super.onResume();

        // A grid with a span count of 1 lays rows out one per line, like a vertical list.
        layoutManager = new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(layoutManager);

        getListFiles(location);

        // A fresh adapter is built on each resume, and its constructor replaces the static
        // filesList with the new scan.
        recyclerView.setAdapter(new SaveVideoAdapter(getListFiles(location), getActivity()));

    }

    /**
     * Scans only the top level of parentDir and returns one browser_MusicData per matching file,
     * in newest-modified-first order.
     */
    private ArrayList<browser_MusicData> getListFiles(File parentDir) {

        ArrayList<browser_MusicData> inFiles = new ArrayList<>();

        Set<File> fileTree = new HashSet<>();

        double bytes;
        // listFiles returns null when the folder does not exist or cannot be read; the null check
        // then yields an empty list.
        File[] files = parentDir.listFiles();
        if (files != null) {
            System.out.println("Descending order.");
            Log.d("cccccccc","Descending order.");
            // The commons-io reverse comparator sorts by last-modified time, newest first, so the
            // newest download is the top row.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {


                        bytes = file.length();
                        // Size goes bytes to KB to MB by dividing by 1024 twice, e.g. 5,242,880
                        // bytes gives 5120 KB and then 5.0 MB.
                        double kilobytes = (bytes / 1024);
                        double megabytes = (kilobytes / 1024);

                        // The suffix match is case-sensitive, so names ending in ".MP4" or ".GIF"
                        // are skipped.
                        if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
                            if (!fileTree.contains(file)) {
                                fileTree.add(file);

                                // Stays null when metadata cannot be read, for example when the
                                // duration key is absent and Long.parseLong throws; the row then
                                // shows no duration.
                                String duration = null;
                                try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        retriever.setDataSource(file.getAbsolutePath());
                                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        long timeInMillisec = Long.parseLong(time);
                                        duration = formateMilliSeccond(timeInMillisec);
                                    } finally {
                                        // Release runs in finally so the native retriever is freed
                                        // even when setDataSource or parsing throws.
                                        retriever.release();
                                    }
                                } catch (Exception e) {
                                    // The catch swallows any metadata failure, so one unreadable
                                    // file does not stop the rest of the scan.
                                    e.printStackTrace();
                                }
                                Log.d("<<<<<<<<<<<<<<<<<<<<", "duration :::   " + duration);
                                // Two fixed decimals with a unit suffix: 5.0 MB becomes "5.00 MB"
                                // and 0.123 MB becomes "0.12 MB".
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                String size = decimalFormat.format(megabytes).concat(" MB");
                                // Dates render as abbreviated month, day and year in the device's
                                // default locale; the same formatter is reused for the log line
                                // below.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat mSdf = new SimpleDateFormat("MMM dd, yyyy");
                                String date = mSdf.format(file.lastModified());

                                // Argument order is name, size, absolute path, date, duration; the
                                // adapter reads them back through the matching getters.
                                inFiles.add(new browser_MusicData(file.getName(), size, file.getAbsolutePath(), date, duration));


                                Log.d("<<<<<<<<<<<<<<<<<<<<", "size" + size);
                                Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getName()" + file.getName());
                                Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getAbsolutePath()" + file.getAbsolutePath());
                                Log.d("<<<<<<<<<<<<<<<<<<<<", "After Format : " + mSdf.format(file.lastModified()));

                            }
                        }
                    }

                }

        return inFiles;
    }
    /**
     * Turns a duration in milliseconds into a clock string, with the hours part only when it is
     * nonzero: 65,000 ms gives "1:05" and 600,000 ms gives "10:00".
     */
    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString="";
        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // Minutes come from what is left after whole hours, so 3,725,000 ms (1 h 2 min 5 s) gives
        // minutes = 2.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds come from what is left after whole minutes; in the same example, 125,000 ms %
        // 60,000 = 5,000 gives 5.
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            // The hours prefix and its colon appear only for durations of one hour or more.
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            // A single-digit second is zero-padded, so 5 s shows as "05" and the seconds field is
            // always two digits.
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        minutesString = "" + minutes;
        // Assembled as optional "h:", then minutes, a colon and the padded seconds.
        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        // return timer string
        return finalTimerString;


    }

    /**
     * Binds browser_MusicData rows to item views and holds the per-row actions (play, delete,
     * share, rename, properties) that act on the file behind each row.
     */
    public static class SaveVideoAdapter extends RecyclerView.Adapter<SaveVideoAdapter.MyViewHolder> {

        /**
         * Static, so the list installed by the latest constructor call is the one that every
         * adapter instance and every click handler reads and changes.
         */
        public static ArrayList<browser_MusicData> filesList = null;
        /**
         * Context used to start intents, show dialogs and toasts, and as the Glide request owner.
         */
        Activity activity;
        browser_MusicData allfile;
        /**
         * Takes the list as given, with no copy, so later changes made through filesList show up
         * in what this adapter displays.
         */
        public SaveVideoAdapter(ArrayList<browser_MusicData> filesList, FragmentActivity activity) {
            this.filesList = filesList;
            this.activity = activity;

        }

        /**
         * Inflates one row layout per holder; RecyclerView recycles holders, so this runs far less
         * often than binding.
         */
        @Override
        public SaveVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.savevideo_item_view1, parent, false);
            return new SaveVideoAdapter.MyViewHolder(itemView);
        }

        /**
         * Fills a recycled row from filesList at position and attaches click handlers that capture
         * that position and the row's values.
         */
        @Override
        public void onBindViewHolder(SaveVideoAdapter.MyViewHolder holder, final int position) {
            // Stored in a field rather than a local, so it holds the row bound most recently.
            allfile = filesList.get(position);
            final String size = allfile.getSize();
            final String date = allfile.getDate();
            final String audioName = allfile.getAudioName();
            final String audioPath = allfile.getAudioPath();
            final String duration= allfile.getDuration();

            holder.videoname.setText(audioName);
            holder.filesize.setText(size);
            holder.date.setText(date);
            // loading the image from the internal storage

            Glide.with(activity).load(Uri.fromFile(new File(allfile.getAudioPath()))).into(holder.thumbnail);

            // millli is always 0, so formattedTime is always "00:00" and is only logged; the row
            // shows the stored duration instead.
            long millli = 0;
            String formattedTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millli),
                    TimeUnit.MILLISECONDS.toSeconds(millli) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millli)));

            Log.d("iiiiiiiiiiiiiiiiiiiii", "millli :::   " + millli);
            Log.d("iiiiiiiiiiiiiiiiiiiii", "str :::   " + formattedTime);
            // The row shows the duration string computed during the folder scan.
            holder.duration.setText(duration);

            // Tapping the thumbnail opens the file in an external video player.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    File file = new File(filesList.get(position).getAudioPath());

                    Log.e("DSD", filesList.get(position).getAudioPath());
                    Log.e("Fildld", file.getAbsolutePath());

                    // The FileProvider authority string must match the provider declared for the
                    // app, or getUriForFile throws; the content URI stands in for a raw file path.
                    Uri outputPath = FileProvider.getUriForFile(activity, "com.videodownloader.vimate.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Without this read grant, the receiving player cannot open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(outputPath, "video/*");

                    activity.startActivity(intent);

                }
            });
            // Tapping anywhere else on the row does the same as tapping the thumbnail.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    File file = new File(filesList.get(position).getAudioPath());

                    Log.e("DSD", filesList.get(position).getAudioPath());
                    Log.e("Fildld", file.getAbsolutePath());

                    Uri outputPath = FileProvider.getUriForFile(activity, "com.videodownloader.vimate.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(outputPath, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    activity.startActivity(intent);


                }
            });
            // The info button opens the options dialog with the values captured when this row was
            // bound.
            holder.info_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Show_Dialog(position,audioPath,audioName,allfile,size,date,duration);
                }
            });

        }
        /**
         * Shows a plain list dialog of actions for one row and sends the chosen index to the
         * matching method.
         */
        public void Show_Dialog(final int position, final String audioPath, final String audioName, browser_MusicData allfile, final String size, final String date, final String duration) {

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            // The order here is the contract with the switch below: index 0 is Play, 1 Delete, 2
            // Share, 3 Rename, 4 Properties.
            final String[] options = {"Play", "Delete", "Share", "Rename", "Properties"};

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // i is the index of the tapped option in the options array.
                    switch (i) {
                        case 0:
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                            }
                            File file = new File(filesList.get(position).getAudioPath());

                            Log.e("DSD", filesList.get(position).getAudioPath());
                            Log.e("Fildld", file.getAbsolutePath());

                            Uri outputPath = FileProvider.getUriForFile(activity, "com.videodownloader.vimate.provider", file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(outputPath, "video/*");

                            activity.startActivity(intent);
                            break;
                        case 1:
                            // Delete, rename and properties open their own dialogs, so the file
                            // changes only after the user confirms there.
                            removeitem(position, audioPath);
                            break;
                        case 2:
                            shareFile(audioPath);
                            break;
                        case 3:
                            renameFile(audioPath, position);
                            break;
                        case 4:
                            Properties_Dialog( audioPath,allfile,position, audioName,  size, date, duration);
                            break;
                    }

                }
            };
            // setItems makes the dialog close as soon as an option is tapped, before the action
            // runs.
            alert.setItems(options,listener);
            AlertDialog dialog = alert.create();
            dialog.show();

        }


        // Play method
        public void playVideo(int position) {
            // Opens the in-app player activity and passes the row index under the "pos" extra.
            Intent intent = new Intent(activity, browser_Download_VideoPlay_Activity.class);
            intent.putExtra("pos", position);
            activity.startActivity(intent);
        }

        /**
         * Renames the file in its current folder, keeping its extension, so a .gif stays a .gif.
         * The name is refused if it is blank or if a file with that name already exists.
         */
        public void renameFile(String path, final int position) {
            Log.d("<<<<<<<<<<<<", "renameFile");
            try {
                // A custom Dialog built from the rename layout; its transparent window background
                // lets the layout's own shape show.
                final Dialog renameDialog = new Dialog(activity);

                renameDialog.setContentView(R.layout.rename_file);
                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so the dialog closes only through the OK or Cancel buttons.
                renameDialog.setCancelable(false);

                Button cacel = renameDialog.findViewById(R.id.btn_cancel1);
                final EditText name = renameDialog.findViewById(R.id.inputpdfname);
                Button ok = renameDialog.findViewById(R.id.btn_ok1);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the name is checked, so a rejected name needs a
                        // fresh Rename from the menu.
                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }
                        // Any non-empty text passes this check, including text with only spaces.
                        String mName = name.getText().toString();

                        if (mName.equals("")) {
                            Toast.makeText(activity, "Name cannot be blank", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            File mFile = new File(path);
                            String directoryPath = path;
                            // Keeps everything up to and including the last slash, e.g.
                            // "/x/Facebook Videos/a.mp4" gives "/x/Facebook Videos/".
                            directoryPath = directoryPath.substring(0, directoryPath.lastIndexOf("/") + 1);

                            // The new name gets the old extension from the last dot onward, e.g.
                            // renaming "a.mp4" to "clip" gives ".../clip.mp4".
                            File newName = new File(directoryPath + mName + path.substring(path.lastIndexOf(".")));


                            if (newName.exists()) {
                                Toast.makeText(activity, "File name already exists", Toast.LENGTH_LONG).show();
                            } else {

                                // renameTo reports failure by returning false rather than
                                // throwing, so the list is updated only on success.
                                if (mFile.renameTo(newName)) {
                                    // The row's stored name and path are updated in place so later
                                    // actions on this row find the renamed file.
                                    filesList.get(position).setAudio_name(newName.getName());
                                    filesList.get(position).setAudio_path(newName.getPath());
                                    // A full rebind refreshes every row's click handlers as well
                                    // as this row's text.
                                    notifyDataSetChanged();
                                    Toast.makeText(activity, "Rename Sucessfully..", Toast.LENGTH_LONG).show();

                                    Random mRandom = new Random();
                                    // nextInt(2) returns 0 or 1 with equal odds, so an
                                    // interstitial ad is requested after about half of the
                                    // renames.
                                    int random = mRandom.nextInt(2);
                                    Log.d("r---", "randome - " + random);

                                    if (random == 1) {

                                        Adsclassforall.displayAdmobInterAd(activity);

                                    }
                                    try {
                                        // Asks the media scanner to index the new file so gallery
                                        // apps see it under its new name.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(newName)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(activity, "File can't be renamed.", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        // Reached only when the name is not blank, since the blank case returns
                        // early; it hides the keyboard opened for the text field.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                    }
                });

                // Cancel only closes the dialog; the file and list are left unchanged.
                cacel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }
                    }
                });

                renameDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Offers the file to any app that accepts ACTION_SEND through the system chooser.
         */
        public void shareFile(String path) {
            File mFile = new File(path);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard MIME type lets any share target appear, whatever the file's real type.
            sendIntent.setType("*/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.videodownloader.vimate.provider", mFile));
            } else {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
            }
            try {
                // Wrapping the intent in a chooser lets the user pick the target app each time.
                activity.startActivity(Intent.createChooser(sendIntent, "Share File "));
            } catch (ActivityNotFoundException e) {

                Toast.makeText(activity, "No app to read PDF File", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows a read-only details dialog from the row values passed in; only the audioPath,
         * audioName, size, date and duration strings are displayed.
         */
        public void Properties_Dialog(String audioPath, browser_MusicData allfile, int position, String audioName, String size, String date, String duration) {
            LayoutInflater factory = LayoutInflater.from(activity);
            // Inflated with a null parent, since the AlertDialog supplies the container through
            // setView.
            View dialogView = factory.inflate(R.layout.dialog_details, null);

            new File(allfile.getAudioPath());

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setView(dialogView);
            dialog.setCancelable(false);


            TextView dialog_title = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView dialog_name = (TextView) dialogView.findViewById(R.id.tv_name);
            TextView dialog_location = (TextView) dialogView.findViewById(R.id.tv_location);
            TextView dialog_size = (TextView) dialogView.findViewById(R.id.tv_size);
            TextView dialog_date = (TextView) dialogView.findViewById(R.id.tv_date);
            TextView dialog_length = (TextView) dialogView.findViewById(R.id.tv_length);

            dialog_size.setText(size);

            dialog_title.setText(audioName);
            dialog_name.setText(audioName);
            dialog_location.setText(audioPath);
            dialog_date.setText(date);
            dialog_length.setText(duration);

            // The OK handler is empty because AlertDialog dismisses itself when a button is
            // clicked; with cancel and outside touch both off, OK is the only way out.
            dialog.setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alert = dialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            // getButton returns null until the dialog is shown, so the color is set after show.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        /**
         * Asks for confirmation, then deletes the file; only a file that is gone leaves the list.
         */
        public void removeitem(final int position, final String path) {
            // The File is built once and captured by the OK handler, so the dialog deletes exactly
            // the path shown in its message.
            final File file = new File(path);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure you want to delete " + file.getName() + " ?")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // delete returns false instead of throwing on failure, and that case
                            // returns before the list is touched.
                            if (!file.delete()) {
                                Toast.makeText(activity, "File can't be deleted.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Removal shifts every later row up by one.
                            filesList.remove(position);
                            // A full rebind, rather than a single removal notice, gives every row
                            // handlers with its new, shifted position.
                            notifyDataSetChanged();

                            Toast.makeText(activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                            Random r = new Random();
                            // As in rename, about half of the successful deletes request an
                            // interstitial ad.
                            int random = r.nextInt(2);
                            Log.d("r---", "randome - " + random);

                            if (random == 1) {

                                Adsclassforall.displayAdmobInterAd(activity);

                            }

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel closes the dialog without touching the file or the list.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        /**
         * Row count tracks the static filesList, which rename and delete edit in place.
         */
        @Override
        public int getItemCount() {
            return filesList.size();
        }

        /**
         * Caches a row's views so binding does not search the layout again for each recycled row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView  videoname, filesize, date,duration;
            ImageView  info_button,thumbnail;

            /**
             * All view ids must exist in the savevideo_item_view1 layout inflated in
             * onCreateViewHolder, or the fields stay null.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                thumbnail = (ImageView) itemView.findViewById(R.id.vid_img);
                videoname = (TextView) itemView.findViewById(R.id.name);
                duration = (TextView) itemView.findViewById(R.id.duration);
                filesize = (TextView) itemView.findViewById(R.id.size);
                date = (TextView) itemView.findViewById(R.id.time);
                info_button = (ImageView) itemView.findViewById(R.id.info_button);
            }
        }
    }



    /**
     * Argument-free factory for creating the fragment; it needs no arguments because the folder is
     * fixed.
     */
    public static browser_Download_Fragment newInstance() {
        return new browser_Download_Fragment();
    }

}
