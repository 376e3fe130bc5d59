/*
 * Shows local video files in a RecyclerView, one row per browser_StatusVideo, and lets the user
 * open a row in browser_Download_VideoPlay_Activity or copy its file to the root of external
 * storage. onBindViewHolder fills each row and sets two click listeners that capture the row's
 * bound position. The save path goes from a confirmation dialog to isStoragePermissionGranted and
 * then to CopyFile. The row list lives in a static field, so each new adapter replaces the list
 * for every class that reads it.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.browser_Download_VideoPlay_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class browser_Video_Status_Adapter extends RecyclerView.Adapter<browser_Video_Status_Adapter.ViewHolderImages> {


    Context context;
    /**
     * Static and assigned by every constructor, so it always holds the list of the most recently
     * built adapter, and other classes can reach it without an adapter reference.
     */
    public static ArrayList<browser_StatusVideo> statusVideos;
    int type;
    AlertDialog.Builder builder;

    /**
     * Destination folder for saved videos: the root of external storage. The "" + turns the File
     * into its path string before it is wrapped again.
     */
    File storageRoot = new File("" + Environment.getExternalStorageDirectory());
    /**
     * Only an initial value; the Save handler replaces it with the clicked row's file before each
     * copy.
     */
    File sourceFile = new File(Environment.getExternalStorageDirectory() + "/Facebook Videos/");


    public browser_Video_Status_Adapter(FragmentActivity activity, ArrayList<browser_StatusVideo> videos, int type) {

        this.context = activity;
        this.statusVideos = videos;

        this.type = type;
    }


    /**
     * Below API 23 permissions are granted at install, so it returns true at once. Otherwise it
     * needs both the read and the write storage permission and, if either is missing, asks for
     * both.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("kk...", "Permission is granted");
            return true;
        } else {

            if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d("kk....", "Permission is granted");
                return true;
            } else {

                Log.d("kk.....", "Permission is revoked");
                // The grant result arrives later through the activity's permission callback with
                // request code 1, so this call returns false and nothing is saved on this tap. The
                // cast holds because the constructor only accepts a FragmentActivity.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolderImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderImages(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_status_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderImages holder, @SuppressLint("RecyclerView") int position) {

        browser_StatusVideo data = statusVideos.get(position);

        String size = data.getSize();
        String date = data.getDate();
        String name = data.getVideoFileName();
        String path = data.getVideoFilePath();
        String duration = data.getDuration();


        // Glide loads the video file from its local path into the row's image view as a preview.
        Glide.with(context).load(new File(path)).into(holder.status_vid);
        holder.videoname.setText(name);
        holder.filesize.setText(size);
        holder.date.setText(date);
        holder.duration.setText(duration);

        // position is the index at bind time; it is sent as "pos" together with "key" set to 1 for
        // the play activity to read.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, browser_Download_VideoPlay_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("key", 1);
                context.startActivity(intent);
            }
        });

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Video Save !!!");
                // With setCancelable(false) a back press or outside tap does not close the dialog;
                // only Save or Cancel does.
                builder.setMessage("Do you want video save to gallery ?")
                        .setCancelable(false)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isStoragePermissionGranted()) {
                                    // The row is read again from the static list at click time,
                                    // using the position captured at bind time.
                                    sourceFile = new File(statusVideos.get(position).getVideoFilePath());
                                    Log.d("eeeeeeeeeeeeeeeeee", "imageRoot1 :: " + " " + storageRoot);
                                    String name = statusVideos.get(position).getVideoFileName();
                                    // For example, a row named "clip.mp4" is copied to storageRoot
                                    // + "/clip.mp4"; a file with the same name there is replaced.
                                    File new_file = new File(storageRoot + "/" + name);
                                    Log.d("eeeeeeeeeeeeeeeeee", "new_file :: " + " " + new_file);

                                    try {
                                        // The toast shows only after CopyFile returns normally; an
                                        // IOException is only logged and the user sees no message.
                                        CopyFile(sourceFile, new_file, context);
                                        Toast.makeText(context, "Download Sucessfully", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    isStoragePermissionGranted();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


    }

    /**
     * Copies source into target, creating missing parent folders, then asks the media scanner to
     * index target so the gallery lists it. Any error is logged and thrown on to the caller, and
     * the channels are closed either way.
     */
    public void CopyFile(File source, File target, Context context) throws IOException {
        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + source + "\n" + "....file2 : " + target);

        // For copies from the Save button the parent is storageRoot, which normally already
        // exists.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        // The input channel is opened first and closed in the outer finally, so it is released
        // even when opening the output fails.
        FileChannel fileChannel = new FileInputStream(source).getChannel();
        try {
            // FileOutputStream without append truncates any existing target, so an older, longer
            // file leaves no trailing bytes.
            FileChannel channel = new FileOutputStream(target).getChannel();
            try {
                // Copies at most source.length() bytes starting at offset 0 of the destination.
                channel.transferFrom(fileChannel, 0L, source.length());
                // Without this broadcast the new file might not show up in the gallery until the
                // media store rescans the storage.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(target));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                channel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            fileChannel.close();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, so it follows whichever list the latest
        // constructor stored.
        return statusVideos.size();
    }

    public class ViewHolderImages extends RecyclerView.ViewHolder {

        ImageView status_vid, info_button, download;
        TextView videoname, filesize, duration, date;

        public ViewHolderImages(@NonNull View v) {
            super(v);

            status_vid = v.findViewById(R.id.status_vid);
            videoname = v.findViewById(R.id.name);
            duration = v.findViewById(R.id.duration);
            filesize = v.findViewById(R.id.size);
            date = v.findViewById(R.id.time);
            info_button = v.findViewById(R.id.info_button);
            download = v.findViewById(R.id.download);

            // Every row hides the info button and shows the download button, whatever the
            // adapter's type.
            info_button.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);

        }
    }
}
