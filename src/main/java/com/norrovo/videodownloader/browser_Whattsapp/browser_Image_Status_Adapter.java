/*
 * Shows status images from a list as RecyclerView rows and lets the user save a copy of each. Each
 * row gets a Glide thumbnail and text for name, size, date and duration. Tapping a row opens
 * browser_Slide_Image_Open with the row position. Tapping the download icon opens a confirmation
 * dialog. If both storage permissions are held, Save copies the file into the app's image download
 * folder and asks the media scanner to index the copy. The list sits in a static field that each
 * new adapter replaces.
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
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_Slide_Image_Open;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class browser_Image_Status_Adapter extends RecyclerView.Adapter<browser_Image_Status_Adapter.ViewHolderImages> {
    Context context;
    File saveFolder;
    File imageRoot;
    int type;
    /**
     * Static, so every adapter instance and any class reading it see one list; each constructor
     * call replaces it with the list passed in.
     */
    public static ArrayList<browser_StatusImage> statusImages;
    public AlertDialog.Builder builder;

    public browser_Image_Status_Adapter(FragmentActivity activity, ArrayList<browser_StatusImage> images, int type) {

        // Built under the external storage root from two constants of browser_MainActivity;
        // CopyFile creates it on the first save if it does not exist.
        saveFolder = new File(Environment.getExternalStorageDirectory() + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY_Image + "/");

        // Starts as the statuses folder, but the Save handler overwrites it with the chosen file
        // before each copy.
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");

        this.context = activity;
        statusImages = images;
        this.type = type;
    }

    /**
     * On API 23 and up, both write and read permission must be granted. If either is missing, it
     * starts a request with request code 1 and returns false at once. The answer comes later to
     * the activity, so the user has to tap Save again after granting. The cast to Activity holds
     * because the constructor only accepts a FragmentActivity.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.d("kk....", "Permission is granted");
                return true;
            } else {

                Log.d("kk.....", "Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.d("kk...", "Permission is granted");
            return true;
        }
    }

    @NonNull
    @Override
    public browser_Image_Status_Adapter.ViewHolderImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved against it.
        return new browser_Image_Status_Adapter.ViewHolderImages
                (LayoutInflater.from(parent.getContext()).inflate(R.layout.image_status_adapter, parent, false));
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolderImages holder, int position) {

        // The file name shown comes from getVideoFileName, while the Save handler builds the
        // target name from getImageFileName.
        browser_StatusImage video = statusImages.get(position);
        String imageSize = video.getSize();
        String imageTime = video.getDate();
        String imageName = video.getVideoFileName();
        String filepath = video.getImageFilePath();
        String imageDuration = video.getDuration();

        // Glide decodes the file off the main thread and sizes it to the thumbnail view.
        Glide.with(context).load(new File(filepath)).into(holder.status_img);

        holder.videoname.setText(imageName);
        holder.filesize.setText(imageSize);
        holder.date.setText(imageTime);
        holder.duration.setText(imageDuration);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, browser_Slide_Image_Open.class);
                // The viewer receives the position captured when this row was bound, under "pos",
                // and 1 under "key".
                intent.putExtra("pos", position);
                intent.putExtra("key", 1);
                Log.d("aaaaaaaaaaaaaaaaaa", "position :::  " + position);
                context.startActivity(intent);
            }
        });

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder is made on every tap and stored in the public field, replacing the
                // previous one.
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Image Save !!!");
                // Not cancelable, so only Save or Cancel closes the dialog; a back press or an
                // outside touch does not.
                builder.setMessage("Do you want image save to gallery ?")
                        .setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isStoragePermissionGranted()) {
                                    // The source is the chosen item's full path, read from the
                                    // static list at the position captured during binding.
                                    imageRoot = new File(statusImages.get(position).getImageFilePath());
                                    Log.d("eeeeeeeeeeeeeeeeee", "imageRoot1 ::  " + saveFolder);
                                    String imageFileName = statusImages.get(position).getImageFileName();
                                    // For an item named "a.jpg", the target is saveFolder plus
                                    // "/a.jpg". A file already there with that name gets its
                                    // contents replaced, because FileOutputStream truncates it
                                    // before the transfer.
                                    File new_file = new File(saveFolder + "/" + imageFileName);
                                    Log.d("eeeeeeeeeeeeeeeeee", "new_file ::  " + new_file);
                                    try {
                                        // CopyFile throws on any failure, so the success toast
                                        // follows only a finished copy.
                                        CopyFile(imageRoot, new_file, context);
                                        Toast.makeText(context, "Download Sucessfully", Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        // On failure only the stack trace is printed, and no toast
                                        // is shown.
                                        e.printStackTrace();
                                    }
                                } else {
                                    isStoragePermissionGranted();
                                }

                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

    }

    /**
     * Copies source into target, creating the parent folders and the target as needed, then asks
     * the media scanner to index the copy so it shows up in the gallery. Errors are logged and
     * thrown on; the channels are closed either way.
     */
    public void CopyFile(File source, File target, Context context) throws IOException {
        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + source + "\n" + "....file2 : " + target);
        // The parent is saveFolder, because the target is always built as saveFolder plus a name.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        // The input is opened before the outer try, so a failure to open it leaves nothing to
        // close. The output is opened inside the try, so the input is still closed if opening the
        // output fails.
        final FileChannel input = new FileInputStream(source).getChannel();
        try {
            final FileChannel output = new FileOutputStream(target).getChannel();
            try {
                // Transfers source.length() bytes starting at offset 0; for example, a
                // 2,097,152-byte image is copied in one call.
                output.transferFrom(input, 0, source.length());
                // The broadcast is sent only after transferFrom returns, so the scanner indexes
                // the finished copy.
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                i.setData(Uri.fromFile(target));
                context.sendBroadcast(i);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                // The output closes first, then the input in the outer finally, the reverse of the
                // order they were opened.
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            input.close();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the most recently built
        // adapter stored.
        return statusImages.size();
    }

    /**
     * Holds the row's views. The info button is hidden and the download icon is shown on every
     * row.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView status_img;
        TextView videoname, filesize, date, duration;
        ImageView info_button;
        ImageView download;

        public ViewHolderImages(@NonNull View itemView) {
            super(itemView);

            status_img = itemView.findViewById(R.id.status_img);
            videoname = itemView.findViewById(R.id.name);
            duration = itemView.findViewById(R.id.duration);
            filesize = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.time);
            info_button = itemView.findViewById(R.id.info_button);
            info_button.setVisibility(View.GONE);
            download = itemView.findViewById(R.id.download);
            download.setVisibility(View.VISIBLE);
        }
    }
}
