/*
 * Lists the image files in one fixed download folder and lets the user open, delete, share, rename
 * or inspect each one. On every resume the fragment scans that folder and turns each .jpg, .jpeg,
 * .png or .gif file into a browser_ImageData row, newest first. It hands that list to
 * SaveImageAdapter, which keeps it in a static field and binds rows with Glide thumbnails. Row
 * taps and the info button's menu lead to dialogs that change the file on disk, then update the
 * same list and refresh the view.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.Adsclassforall;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_Slide_Image_Open;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class browser_Download_Image_Fragment extends Fragment {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * The folder is built once, when the class loads, from the external storage root and the two
     * directory names held by browser_MainActivity.
     */
    private static final File location;

    static {
        location = new File(Environment.getExternalStorageDirectory() + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY_Image + "/");
    }

    /**
     * Takes no arguments and stores no state, so all of the fragment's content comes from the
     * folder scan in onResume.
     */
    public static browser_Download_Image_Fragment newInstance() {
        browser_Download_Image_Fragment fragmentFirst = new browser_Download_Image_Fragment();
        return fragmentFirst;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.download_fragment, container, false);

        recyclerView = v.findViewById(R.id.pictures_recyclerView);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout manager and adapter are rebuilt on every resume, so files added, removed or
        // renamed while the fragment was hidden show up when it returns. A grid with a span of 1
        // lays rows out as a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        getListFiles(location);

        SaveImageAdapter imageAdapter = null;
        // This list becomes the adapter's static filesList, which rename and delete then change in
        // place.
        imageAdapter = new SaveImageAdapter(getListFiles(location), getActivity());
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Returns an empty list when the folder is missing, isn't a directory or can't be read,
     * because listFiles then gives null.
     */
    private ArrayList<browser_ImageData> getListFiles(File parentDir) {
        // files already added, to skip duplicates
        ArrayList<File> list = new ArrayList<>();
        ArrayList<browser_ImageData> songAlbumList = new ArrayList();

        File[] files = parentDir.listFiles();

        if (files != null) {
            System.out.println("Descending order.");
            Log.d("cccccccc", "Descending order.");
            // LASTMODIFIED_REVERSE puts the most recently changed file first, so rows and their
            // positions run from newest to oldest.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                // Size is divided by 1024 twice; for example, 3,145,728 bytes gives 3072 KB and
                // then 3.0, which is shown below as "3.00 MB".
                double size_new = file.length();// size in bytes
                double kb = size_new / 1024.0;
                double mb = kb / 1024.0;

                // Stays null unless the retriever yields a duration that parses; that null then
                // reaches the row's duration text.
                String duration = null;

                // The suffix match ignores letter case, so "photo.JPG" is listed too.
                String lowerName = file.getName().toLowerCase();
                if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png") || lowerName.endsWith(".gif"))
                    if (!list.contains(file)) {
                        list.add(file);
                        try {
                            // Any failure here is caught and only leaves duration null, and the
                            // file is still listed; this covers a source the retriever can't open,
                            // or a missing duration that makes Long.parseLong throw.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(file.getAbsolutePath());

                                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                long timeInmillisec = Long.parseLong(time);
                                duration = browser_Download_Fragment.formateMilliSeccond(timeInmillisec);
                            } finally {
                                // release sits in finally so the retriever's native resources are
                                // freed even when extraction throws.
                                retriever.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d("<<<<<<<<<<<<<<<<<<<<", "duration :::   " + duration);
                        DecimalFormat df = new DecimalFormat("0.00");
                        String size = df.format(mb).concat(" MB");

                        // The pattern gives an abbreviated month, a two-digit day and a four-digit
                        // year, taken from the file's last-modified milliseconds in the device's
                        // default locale.
                        SimpleDateFormat sfd = new SimpleDateFormat("MMM dd, yyyy");

                        // The arguments go in the order name, size, path, date, duration, which is
                        // not the field order inside browser_ImageData.
                        songAlbumList.add(new browser_ImageData(file.getName(),
                                size, file.getAbsolutePath(),
                                sfd.format(file.lastModified()),
                                duration));

                        Log.d("<<<<<<<<<<<<<<<<<<<<", "size" + size);
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getName()" + file.getName());
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getAbsolutePath()" + file.getAbsolutePath());
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "After Format : " + sfd.format(file.lastModified()));

                    }
            }
        }
        return songAlbumList;
    }

    /**
     * Because this is a static nested class, it keeps its own reference to the activity for Glide,
     * dialogs and intents.
     */
    public static class SaveImageAdapter extends RecyclerView.Adapter<SaveImageAdapter.MyViewHolder> {

        /**
         * Static, so all adapter instances share one list and each constructor call replaces it.
         */
        public static ArrayList<browser_ImageData> filesList;
        Activity activity;
        browser_ImageData allfile;

        public SaveImageAdapter(ArrayList<browser_ImageData> filesList, FragmentActivity activity) {
            this.filesList = filesList;
            this.activity = activity;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_status_adapter, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            allfile = filesList.get(position);
            // These values are copied into finals so that each row's info listener passes that
            // row's own values to Show_Dialog.
            final String size = allfile.getSize();
            final String date = allfile.getDate();
            final String audioName = allfile.getAudioName();
            final String audioPath = allfile.getAudioPath();
            final String duration = allfile.getDuration();

            holder.videoname.setText(audioName);
            holder.filesize.setText(size);
            holder.date.setText(date);

            // Glide loads the thumbnail from a file Uri built from the stored path, tied to the
            // activity's lifecycle.
            Glide.with(activity).load(Uri.fromFile(new File(allfile.getAudioPath()))).into(holder.thumbnail);

            holder.duration.setText(duration);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer receives only the row position under "pos"; positions follow the
                    // newest-first order built by getListFiles.
                    Intent intent = new Intent(activity, browser_Slide_Image_Open.class);
                    intent.putExtra("pos", position);
                    Log.d("aaaaaaaaaaaaaaaaaa", "position :::  " + position);
                    activity.startActivity(intent);
                }
            });


            holder.info_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Show_Dialog(position, audioPath, audioName, allfile, size, date, duration);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared static list, so rows removed by removeitem drop out of the count.
            return filesList.size();
        }

        public void Show_Dialog(final int position, final String path, final String name, final browser_ImageData item, final String size, final String date, final String duration) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            // Each option's index is the which value in the switch below (0 Open, 1 Delete, 2
            // Share, 3 Rename, 4 Properties), so reordering the options requires reordering the
            // cases.
            final String[] options = {"Open", "Delete", "Share", "Rename", "Properties"};
            AlertDialog.OnClickListener myDialogClickListener = new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(activity, browser_Slide_Image_Open.class);
                            intent.putExtra("pos", position);
                            Log.d("aaaaaaaaaaaaaaaaaa", "position :::  " + position);
                            activity.startActivity(intent);
                            break;
                        case 1:
                            removeitem(position, path);
                            break;
                        case 2:
                            shareFile(path);
                            break;
                        case 3:
                            renameFile(path, position);
                            break;
                        case 4:
                            Properties_Dialog(path, item, position, name, size, date, duration);
                            break;
                        default:
                            return;
                    }
                }
            };
            alertDialog.setItems(options, myDialogClickListener);
            AlertDialog alert = alertDialog.create();
            alert.show();
        }

        /**
         * The new name keeps the original extension, so a .jpg stays a .jpg.
         */
        public void renameFile(String path, final int position) {
            Log.d("<<<<<<<<<<<<", "renameFile");
            try {
                final Dialog renameDialog = new Dialog(activity);
                renameDialog.setContentView(R.layout.rename_file);
                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back presses don't close this dialog; only the OK or Cancel buttons dismiss it.
                renameDialog.setCancelable(false);

                final Button btn_cancel = renameDialog.findViewById(R.id.btn_cancel1);
                final EditText editText = renameDialog.findViewById(R.id.inputpdfname);
                Button btn_ok = renameDialog.findViewById(R.id.btn_ok1);

                final String finalPath = path;
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the name is checked, so after the blank-name
                        // toast the user has to open Rename again.
                        if (renameDialog != null)
                            renameDialog.dismiss();

                        String inputString = editText.getText().toString();
                        // Only an exactly empty string is refused; a name made only of spaces
                        // passes.
                        if (inputString.equals("")) {

                            Toast.makeText(activity, "Name cannot be blank", Toast.LENGTH_LONG).show();
                            return;

                        } else {

                            File file = new File(finalPath);
                            String directoryPath = path.substring(0, path.lastIndexOf("/") + 1);

                            // For path /a/b/old.png and the input new, directoryPath is /a/b/ and
                            // the part from the last dot is .png, giving /a/b/new.png.
                            File new_name = new File(directoryPath + inputString + finalPath.substring(finalPath.lastIndexOf(".")));
                            // An existing target is refused rather than overwritten.
                            if (new_name.exists()) {
                                Toast.makeText(activity, "File name already exists", Toast.LENGTH_LONG).show();
                            } else {
                                boolean success = file.renameTo(new_name);
                                if (success) {
                                    // Name and path are updated in place so that the row and later
                                    // Properties, Share or Delete actions use the new file;
                                    // notifyDataSetChanged then rebinds every row.
                                    filesList.get(position).setAudio_name(new_name.getName());
                                    filesList.get(position).setAudio_path(new_name.getPath());
                                    notifyDataSetChanged();
                                    Toast.makeText(activity, "Rename Sucessfully..", Toast.LENGTH_LONG).show();

                                    // show an interstitial ad about half of the time
                                    final Random r = new Random();
                                    int rand = r.nextInt(2);
                                    Log.d("r---", "randome - " + rand);

                                    if (rand == 1) {
                                        Adsclassforall.displayAdmobInterAd(activity);
                                    }

                                    try {
                                        // Asks the system media scanner to index the renamed file;
                                        // a failure here is only logged, since the rename has
                                        // already succeeded.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new_name)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(activity, "File can't be renamed.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        ((InputMethodManager) (activity.getSystemService(Activity.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });


                renameDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void shareFile(String path) {
            File file = new File(path);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard type leaves the chooser open to any app that accepts a stream.
            sendIntent.setType("*/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From API 24 a file Uri can't be passed to another app, so a FileProvider content Uri
            // under the given authority is used, and the read-permission flag lets the receiving
            // app open it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.videodownloader.vimate.provider", file));
            else
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            try {
                // ActivityNotFoundException is caught for the case where no installed app handles
                // the share.
                activity.startActivity(Intent.createChooser(sendIntent, "Share File "));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app to read PDF File", Toast.LENGTH_LONG).show();
            }
        }

        public void Properties_Dialog(final String path, final browser_ImageData item, final int position, final String name, final String size, final String date, final String duration) {
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_details, null);

            final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setView(v);
            alert.setCancelable(false);

            final TextView tv_title = v.findViewById(R.id.tv_title);
            final TextView tv_name = v.findViewById(R.id.tv_name);
            final TextView tv_path = v.findViewById(R.id.tv_location);
            final TextView tv_size = v.findViewById(R.id.tv_size);
            final TextView tv_date = v.findViewById(R.id.tv_date);
            final TextView tv_length = v.findViewById(R.id.tv_length);
            final LinearLayout length = v.findViewById(R.id.length);
            // The length row is hidden, so the duration written to tv_length below is not shown.
            length.setVisibility(View.GONE);

            String finalsize = size;
            tv_size.setText(finalsize);

            tv_title.setText(name);
            tv_name.setText(name);
            tv_path.setText(path);
            tv_date.setText(date);
            tv_length.setText(duration);

            alert.setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            final AlertDialog alertDialog = alert.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            // getButton returns the button only after show(), which is why the color is applied at
            // this point.
            final Button btn_ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn_ok.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }


        public void removeitem(final int position, String path) {
            final File file = new File(path);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            //Setting Dialog Title
            alertDialog.setTitle("Delete");
            alertDialog.setMessage("Are you sure you want to delete " + file.getName() + " ?")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only a file that is gone leaves the list.
                            if (!file.delete()) {
                                Toast.makeText(activity, "File can't be deleted.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Removing by position depends on the list order matching the rows;
                            // notifyDataSetChanged rebinds every row, so the listeners of later
                            // rows capture their shifted positions.
                            filesList.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                            final Random r = new Random();
                            int rand = r.nextInt(2);
                            Log.d("r---", "randome - " + rand);
                            if (rand == 1) {
                                Adsclassforall.displayAdmobInterAd(activity);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //  Action for 'NO' Button
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = alertDialog.create();
            alert.show();

        }

        /**
         * Looks up the row's views once per holder, so onBindViewHolder only has to set their
         * values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView videoname, filesize, date, duration;
            ImageView thumbnail;
            ImageView info_button;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.status_img);
                videoname = itemView.findViewById(R.id.name);
                duration = itemView.findViewById(R.id.duration);
                filesize = itemView.findViewById(R.id.size);
                date = itemView.findViewById(R.id.time);
                info_button = itemView.findViewById(R.id.info_button);
            }
        }
    }
}
