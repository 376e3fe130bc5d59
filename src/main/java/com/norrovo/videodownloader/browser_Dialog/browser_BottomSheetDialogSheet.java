/*
 * Builds and fills bottom-sheet dialogs for choosing a download. createListSheet creates a sheet
 * in its loading state and keeps it and its views in static fields. showListSheet must come after
 * it, because it works on those fields: it either shows a parse-failure message or switches to a
 * list of quality strings. Picking a quality closes the sheet and reports the choice through
 * BSCallBack, and closing the sheet reports onBsHidden. showSimpleSheet stands alone, building a
 * sheet for one file with a title, a duration and a download button; none of these methods calls
 * show().
 */
package com.norrovo.videodownloader.browser_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrovo.videodownloader.R;

import java.util.ArrayList;

public class browser_BottomSheetDialogSheet {
    /**
     * Only read here, in a log line of showListSheet.
     */
    public static String mFileSize;
    /**
     * Shared by createListSheet and showListSheet, so only one list sheet is tracked at a time;
     * another createListSheet replaces all of these.
     */
    static BottomSheetDialog bottomSheetDialog;
    static LinearLayout bottom_sheet_preLoad;
    static LinearLayout bottom_sheet_list;
    static TextView progressText;
    static ProgressBar progressBar;
    static TextView tvTitleLayoutDownloadSheetList;
    static RecyclerView recyclerDownloadSheetList;
    private static Context mcontect;

    public static Dialog createListSheet(Context context) {

        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_download_sheet_list);
        bottom_sheet_preLoad = bottomSheetDialog.findViewById(R.id.bottom_sheet_preLoad);
        bottom_sheet_list = bottomSheetDialog.findViewById(R.id.bottom_sheet_list);
        progressBar = bottomSheetDialog.findViewById(R.id.progressBar);
        progressText = bottomSheetDialog.findViewById(R.id.progressText);
        tvTitleLayoutDownloadSheetList = bottomSheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        recyclerDownloadSheetList = bottomSheetDialog.findViewById(R.id.recyclerDownloadSheetList);
        // Starts in the loading state, with the progress panel visible and the list hidden.
        bottom_sheet_preLoad.setVisibility(View.VISIBLE);
        bottom_sheet_list.setVisibility(View.GONE);
        return bottomSheetDialog;
    }

    public static void showListSheet(Context context, String title, ArrayList<String> list, BSCallBack bSCallBack) {
        mcontect = context;
        Log.d("xxxxxxxxxxxxxxxxx", "mfilesize bottom :::   " + mFileSize);
        // A null or empty list keeps the loading panel, hides the spinner and shows the failure
        // text. No dismiss listener is set on this path, so the callback is not told when the
        // sheet closes.
        if (list == null || list.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            progressText.setText(R.string.failed_parse_url);
            return;
        }
        bottom_sheet_preLoad.setVisibility(View.GONE);
        bottom_sheet_list.setVisibility(View.VISIBLE);
        tvTitleLayoutDownloadSheetList.setText(title);
        recyclerDownloadSheetList.setLayoutManager(new LinearLayoutManager(context));
        recyclerDownloadSheetList.setAdapter(new browser_QualityListAdapter(context, list, new browser_QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String quality) {

                // Dismissing here also fires the dismiss listener set below, so a pick leads to
                // onBsHidden as well.
                bottomSheetDialog.dismiss();
                bSCallBack.onDownloadClicked(quality);
            }
        }));

        // Covers every way the sheet closes: back press, outside tap or a picked quality.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bSCallBack.onBsHidden();
            }
        });
    }

    /**
     * Builds a standalone sheet that the caller shows. The title gets ".mp4" added, so "clip" is
     * displayed as "clip.mp4", while the callback receives the title without that suffix.
     */
    public static Dialog showSimpleSheet(Context context, String title, String duration, BSCallBack bSCallBackSubTask) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.layout_download_sheet_simple);
        TextView durationView = dialog.findViewById(R.id.tvDurationDownloadSheetList);
        Button downloadButton = dialog.findViewById(R.id.imgIcDownload);
        ((TextView) dialog.findViewById(R.id.tvTitleLayoutDownloadSheetList)).setText(String.format("%s.mp4", title));
        Log.d("xxxxxxxxxxxxxxxxxxxxxx", "String.format(\"%s.mp4\", new Object[]{str}) :::" + String.format("%s.mp4", title));
        Log.d("xxxxxxxxxxxxxxxxxxxxxx", "str2 :::" + duration);
        durationView.setText(duration);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismissing fires the listener below too, so a download tap is followed by
                // onBsHidden.
                dialog.dismiss();
                bSCallBackSubTask.onDownloadClicked(title);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                bSCallBackSubTask.onBsHidden();
            }
        });

        return dialog;
    }

    /**
     * onDownloadClicked gets the chosen quality string from the list sheet and the bare title from
     * the simple sheet.
     */
    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String str);
    }
}
