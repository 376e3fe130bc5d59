/*
 * Reuses the browser layout to list the stored tabs, and fills it from the tab table on an
 * AsyncTask. Every database change also runs in doInBackground. Its onPostExecute then either
 * reloads the list or swaps in the start page through browser_MainActivity's static methods.
 * DrawerTabsAdapter calls back into clickTab and deleteTab.
 */
package com.norrovo.videodownloader.browser_Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DatabaseClient;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DrawerTabInterface;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DrawerTabsAdapter;

import java.util.List;

/**
 * Tabs screen of the start page: the stored tabs, newest first, in the tab part of the browser's
 * layout (its web view part stays hidden). A tab opens its page in the browser; back, close all
 * and "+" work as on the browser's own tab screen.
 */
public class browser_Tab_Fragment extends Fragment implements View.OnClickListener, DrawerTabInterface {

    RecyclerView recyclerview;
    ImageView back1, plus_sign;
    TextView clearHistory;
    DrawerTabsAdapter drawerTabsAdapter;

    public static browser_Tab_Fragment newInstance() {
        return new browser_Tab_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        // Hiding webview_layout and showing tab_layout is what turns the reused browser layout
        // into a tab list.
        view.findViewById(R.id.webview_layout).setVisibility(View.GONE);
        view.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
        recyclerview = view.findViewById(R.id.recyclerview);
        back1 = view.findViewById(R.id.back1);
        clearHistory = view.findViewById(R.id.clearHistory);
        plus_sign = view.findViewById(R.id.plus_sign);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        back1.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        plus_sign.setOnClickListener(this);

        // The load is asynchronous, so until it finishes the RecyclerView has a layout manager but
        // no adapter.
        getTabs();
        return view;
    }

    /**
     * Each call builds a fresh adapter over a new query result, so a reload after a delete
     * replaces the whole list.
     */
    public void getTabs() {
        new AsyncTask<Void, Void, List<TabModel>>() {
            public List<TabModel> doInBackground(Void... voids) {
                // The fragment may be detached by the time this runs; a null result makes
                // onPostExecute skip binding.
                if (getActivity() != null) {
                    return DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().getAllByLastAdded();
                }
                return null;
            }

            public void onPostExecute(List<TabModel> list) {
                super.onPostExecute(list);
                // Checked again because the fragment can detach while the query runs.
                if (list != null && getActivity() != null) {
                    drawerTabsAdapter = new DrawerTabsAdapter(list, browser_Tab_Fragment.this, getActivity());
                    recyclerview.setAdapter(drawerTabsAdapter);
                }
            }
        }.execute();
    }

    @Override
    public void clickTab(TabModel tabModel, int position) {
        // Opens the tab's URL in a new browser fragment and stores the clicked position, counted
        // in this newest-first list, as its selectedTab.
        browser_MainActivity.replacefragment_browser(tabModel.getUrl(), 1).selectedTab = position;
    }

    /**
     * Deletes the row and reloads the list; deleting the last tab goes back to the start page,
     * as the browser's tab screen does.
     */
    @Override
    public void deleteTab(final TabModel tabModel, int position) {
        // Read on the main thread before the delete, from the adapter's static list. Example: size
        // 1 goes to the start page after the delete, while size 3 reloads and shows 2 tabs.
        final boolean wasLast = DrawerTabsAdapter.model.size() == 1;
        new AsyncTask<Void, Void, Void>() {
            public Void doInBackground(Void... voids) {
                // When detached the delete is skipped, yet onPostExecute still navigates or
                // reloads.
                if (getActivity() == null) {
                    return null;
                }
                DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().delete(tabModel);
                return null;
            }

            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (wasLast) {
                    browser_MainActivity.replacefragment_main();
                } else {
                    getTabs();
                }
            }
        }.execute();
    }

    public void tabpopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Close");
        // Not cancelable, so the dialog closes only through Ok or Cancel.
        builder.setMessage("Close all tabs ?").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTask<Void, Void, Void>() {
                    public Void doInBackground(Void... voids) {
                        if (getActivity() == null) {
                            return null;
                        }
                        // Empties the tab table; the start page is then shown in onPostExecute.
                        DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().tabDao().clearAllTab();
                        return null;
                    }

                    public void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        browser_MainActivity.replacefragment_main();
                    }
                }.execute();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back1:
                // Back pops the activity's fragment back stack rather than finishing the activity.
                browser_MainActivity.fragmentManager.popBackStack();
                break;
            case R.id.clearHistory:
                tabpopup();
                break;
            case R.id.plus_sign:
                browser_MainActivity.replacefragment_main();
                break;
        }
    }
}
