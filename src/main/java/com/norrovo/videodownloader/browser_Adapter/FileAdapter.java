/*
 * Keeps one progress row per download id, holding the latest Download plus the ETA and speed last
 * reported for it, and binds the rows to the download_item layout. Every state change from a
 * caller goes through update, which finds the row by a linear search on the id, so each id appears
 * at most once. Binding derives the action button's label and listener from the row's status. Each
 * listener captures only the id, not the row's position.
 */
package com.norrovo.videodownloader.browser_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Interface.ActionListener;
import com.norrovo.videodownloader.browser_utils.browser_Utils;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the progress list, one per download id. A completed, removed or deleted download leaves
 * the list; a cancelled or failed one stays and can be retried. The row buttons hand the download
 * id to the ActionListener.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    /**
     * Rows in insertion order; every change goes through update, so the positions passed to the
     * notify calls match this list.
     */
    private final List<DownloadData> downloads = new ArrayList<>();
    private final ActionListener actionListener;
    private final Context context;

    public FileAdapter(ActionListener actionListener, Context context) {
        this.actionListener = actionListener;
        this.context = context;
    }

    /**
     * Adds a row at the end, or updates the row of the same id.
     */
    public void addDownload(Download download) {
        // A download that has just been added has no ETA or speed, so -1 and 0 are stored; on an
        // id already listed, these values overwrite the row's last ETA and speed.
        update(download, -1, 0);
    }

    /**
     * Updates the row of the download's id with its state, ETA and speed; an unknown id gets a new
     * row at the end.
     */
    public void update(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        int position = indexOf(download.getId());
        // A leaving status for an id that is not listed does nothing; it never adds a row.
        boolean leaves = download.getStatus() == Status.COMPLETED
                || download.getStatus() == Status.REMOVED
                || download.getStatus() == Status.DELETED;
        if (leaves) {
            if (position >= 0) {
                downloads.remove(position);
                notifyItemRemoved(position);
            }
            return;
        }
        // Reusing the existing DownloadData keeps the row in place; the id assignment only matters
        // for a new object.
        DownloadData data = position < 0 ? new DownloadData() : downloads.get(position);
        data.id = download.getId();
        data.download = download;
        data.eta = etaInMilliSeconds;
        data.speed = downloadedBytesPerSecond;
        if (position < 0) {
            downloads.add(data);
            // Example: with 2 rows, a new id is appended at index 2 and notifyItemInserted(2) is
            // sent.
            notifyItemInserted(downloads.size() - 1);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Linear scan over the rows; -1 means the id is absent, which update treats as a new row.
     */
    private int indexOf(int id) {
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadData data = downloads.get(position);
        final Download download = data.download;
        // Listeners capture the id rather than the position, so a row that shifts after a removal
        // still acts on its own download.
        final int id = download.getId();
        Status status = download.getStatus();

        holder.title.setText(new File(download.getFile()).getName());
        holder.status.setText(status.toString());

        int progress = download.getProgress();
        // A negative progress is shown as an empty bar with no percent text.
        if (progress < 0) {
            holder.progressBar.setProgress(0);
            holder.progressText.setText("");
        } else {
            holder.progressBar.setProgress(progress);
            holder.progressText.setText(progress + "%");
        }

        if (status == Status.DOWNLOADING) {
            holder.eta.setText(browser_Utils.getETAString(context, data.eta));
            holder.speed.setText(browser_Utils.getDownloadSpeedString(context, data.speed));
        } else {
            holder.eta.setText("");
            holder.speed.setText("");
        }

        // Both buttons are made visible again because holders are recycled, and an earlier bind
        // may have hidden one.
        holder.action.setVisibility(View.VISIBLE);
        holder.remove.setVisibility(View.VISIBLE);
        switch (status) {
            case PAUSED:
                holder.action.setText("Resume");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onResumeDownload(id);
                    }
                });
                break;
            case FAILED:
            case CANCELLED:
                holder.action.setText("Retry");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onRetryDownload(id);
                    }
                });
                // Cancelled and failed rows offer only Retry.
                holder.remove.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
            case QUEUED:
            case ADDED:
                holder.action.setText("Pause");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onPauseDownload(id);
                    }
                });
                break;
            default:
                // Any status not matched above hides the action button, while Remove stays
                // visible.
                holder.action.setVisibility(View.GONE);
                break;
        }
        // Wired for every status, although it is hidden for failed and cancelled rows.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRemoveDownload(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * One row: the latest copy of the download and the last ETA and speed given for it.
     */
    private static class DownloadData {
        /**
         * Copy of download.getId(); indexOf matches on it.
         */
        int id;
        Download download;
        /**
         * eta is in milliseconds and speed in bytes per second, exactly as passed to update.
         */
        long eta;
        long speed;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, status, progressText, eta, speed;
        ProgressBar progressBar;
        Button action, remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.download_title);
            status = itemView.findViewById(R.id.download_status);
            progressBar = itemView.findViewById(R.id.download_progress_bar);
            progressText = itemView.findViewById(R.id.download_progress_text);
            eta = itemView.findViewById(R.id.download_eta);
            speed = itemView.findViewById(R.id.download_speed);
            action = itemView.findViewById(R.id.download_action);
            remove = itemView.findViewById(R.id.download_remove);
        }
    }
}
