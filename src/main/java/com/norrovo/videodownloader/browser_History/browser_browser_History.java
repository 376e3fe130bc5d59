/*
 * Builds the history list. onCreateView inflates the layout, creates the helper and starts
 * LoadHistory. That task reads all rows on a background thread and then installs a one-column grid
 * and a History_Adapter over the result on the main thread. The rows are read once per view
 * creation, so pages visited later appear only when the view is created again.
 */
package com.norrovo.videodownloader.browser_History;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

import java.util.List;

/**
 * History screen: the visited pages of browser_HistorySQLite, newest first, in the bookmark
 * screen's list layout (its empty view, which names bookmarks, stays hidden). Tapping a row opens
 * its page in the browser.
 */
public class browser_browser_History extends Fragment {
    RecyclerView recyclerview_history;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreateView so that LoadHistory's background read can use it.
     */
    browser_HistorySQLite historySQLite;

    public static browser_browser_History newInstance() {
        return new browser_browser_History();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_bookmark1, container, false);
        recyclerview_history = view.findViewById(R.id.recyclerview_bookmark);
        historySQLite = new browser_HistorySQLite(getActivity());
        // Until this task finishes, the RecyclerView has neither a layout manager nor an adapter.
        new LoadHistory().execute();
        return view;
    }

    private class History_Adapter extends RecyclerView.Adapter<History_Adapter.MyViewHolder> {

        Activity activity;
        /**
         * Newest-first list from getAllVisitedPages; the adapter never changes it, so bound
         * positions stay valid.
         */
        List<browser_VisitedPage> arrayList;

        public History_Adapter(FragmentActivity activity, List<browser_VisitedPage> pages) {
            this.activity = activity;
            this.arrayList = pages;
        }

        @NonNull
        @Override
        public History_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new History_Adapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_history, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull History_Adapter.MyViewHolder holder, final int position) {

            holder.title.setText(arrayList.get(position).title);
            holder.link.setText(arrayList.get(position).link);
            // The listener captures position, which indexes the same unchanging list when the row
            // is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pops this screen first, as the bookmark screen does, so Back does not lead
                    // back to the history.
                    browser_MainActivity.fragmentManager.popBackStack();
                    browser_MainActivity.replacefragment_browser(arrayList.get(position).link, 1);

                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView title, link;

            public MyViewHolder(@NonNull View itemView) {

                super(itemView);
                title = itemView.findViewById(R.id.title);
                link = itemView.findViewById(R.id.link);
            }
        }
    }

    /**
     * Reads the rows off the main thread and binds them when done.
     */
    private class LoadHistory extends AsyncTask<Void, Void, List<browser_VisitedPage>> {

        @Override
        public List<browser_VisitedPage> doInBackground(Void... voids) {
            // Runs off the main thread; the first use of the helper may create the table through
            // onCreate.
            return historySQLite.getAllVisitedPages();
        }

        @Override
        public void onPostExecute(List<browser_VisitedPage> pages) {
            // The fragment may have detached during the read; binding is skipped then.
            if (getActivity() == null) {
                return;
            }
            // A GridLayoutManager with one column lays the rows out as a plain vertical list.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerview_history.setLayoutManager(layoutManager);
            recyclerview_history.setAdapter(new History_Adapter(getActivity(), pages));
        }
    }
}
