/*
 * Lists the bookmarks kept as two JSON string arrays, "links" and "title", in the "PREFERENCES"
 * shared preferences, and lets the user open or delete one. onCreateView starts LoadBookmarks,
 * which on the UI thread turns the two arrays into title/link row maps in the static listRowData
 * and attaches a new Bookmark_Adapter. Tapping a row pops the back stack and hands its link to
 * browser_MainActivity.replacefragment_browser. The delete icon goes through deleteBookmark, which
 * after confirmation rewrites both arrays and runs the same load again. The row list, the last row
 * map and the adapter are static fields, and onDestroyView clears the adapter.
 */
package com.norrovo.videodownloader.browser_Bookmark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class browser_Bookmark_Fragment1 extends Fragment {
    /**
     * The last row map built by LoadBookmarks; each row gets a fresh map, so filling a later row
     * never changes an earlier one.
     */
    public static HashMap<String, String> map;
    /**
     * Replaced by a new adapter on every load.
     */
    public static browser_Bookmark_Fragment1.Bookmark_Adapter adapter;
    /**
     * Rebuilt as a new list on every load; the adapter keeps a reference to the list it was given.
     */
    public static ArrayList<HashMap<String, String>> listRowData;
    /**
     * Keys of each row map: TAG_TITLE holds the shown title, TAG_LINK the URL.
     */
    public static String TAG_TITLE = "title";
    public static String TAG_LINK = "link";
    RecyclerView recyclerview_bookmark;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout linearLayout;

    /** The static adapter holds this screen's activity: let go of it with the view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    /**
     * No arguments are set; everything the fragment shows comes from shared preferences once its
     * view exists.
     */
    public static browser_Bookmark_Fragment1 newInstance() {
        browser_Bookmark_Fragment1 fragment = new browser_Bookmark_Fragment1();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_bookmark1, container, false);
        recyclerview_bookmark = view.findViewById(R.id.recyclerview_bookmark);
        linearLayout = view.findViewById(R.id.emptyList);
        // Runs each time the view is created, so coming back to this screen rereads the stored
        // bookmarks.
        new LoadBookmarks().execute();
        return view;
    }

    /**
     * Asks for confirmation, then removes the bookmark from both stored arrays and reloads. Either
     * button closes the dialog.
     */
    public void deleteBookmark(String title, String link) {
        new AlertDialog.Builder(getContext())
                .setTitle("Delete ")
                .setMessage("Do you want to delete bookmark?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences settings = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);

                        // Unlike LoadBookmarks, these reads default to null, so a missing key
                        // skips the removal, the write and the reload.
                        String bookmarked = settings.getString("links", null);
                        String titless = settings.getString("title", null);

                        if (bookmarked != null && titless != null) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            ArrayList<String> bookmarkedList = gson.fromJson(bookmarked, type);
                            ArrayList<String> titlesList = gson.fromJson(titless, type);

                            // Links and titles are parallel lists; remove the same index from both
                            int index = bookmarkedList.indexOf(link);
                            if (index >= 0) {
                                bookmarkedList.remove(index);
                                // Example: links [a, b, c] and titles [A, B, C], deleting b gives
                                // index 1, leaving [a, c] and [A, C]. The size check keeps a
                                // shorter title list from throwing.
                                if (index < titlesList.size()) {
                                    titlesList.remove(index);
                                }
                            } else {
                                // The link is not stored, so only the first title equal to the
                                // given one is removed (ArrayList.remove(Object)); the links list
                                // is written back unchanged.
                                titlesList.remove(title);
                            }

                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("links", new Gson().toJson(bookmarkedList));
                            editor.putString("title", new Gson().toJson(titlesList));
                            // apply() updates the in-memory preferences at once, so the reload
                            // below already reads the new arrays.
                            editor.apply();

                            new LoadBookmarks().execute();

                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();


    }


    /**
     * Binds rows of the given list to adapter_bookmark items; it keeps the list by reference and
     * never copies it.
     */
    private class Bookmark_Adapter extends RecyclerView.Adapter<browser_Bookmark_Fragment1.Bookmark_Adapter.MyViewHolder> {

        Activity activity;
        AlertDialog.Builder builder;

        ArrayList<HashMap<String, String>> arrayList;

        public Bookmark_Adapter(FragmentActivity activity, ArrayList<HashMap<String, String>> listRowData) {

            this.activity = activity;

            this.arrayList = listRowData;
            Log.d("<<<<<<<<<<<<<<<<", "listRowData :::   " + listRowData);
            Log.d("<<<<<<<<<<<<<<<<", "arrylist :::   " + arrayList);

        }

        @NonNull
        @Override
        public Bookmark_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new Bookmark_Adapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_bookmark, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Bookmark_Adapter.MyViewHolder holder, final int position) {

            holder.title.setText(arrayList.get(position).get(TAG_TITLE));
            holder.link.setText(arrayList.get(position).get(TAG_LINK));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaves this screen first, then opens the row's link through
                    // browser_MainActivity's static members.
                    browser_MainActivity.fragmentManager.popBackStack();
                    browser_MainActivity.replacefragment_browser(arrayList.get(position).get(TAG_LINK),1);

                }
            });

            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes both values; deleteBookmark matches by link first and uses the title
                    // only when the link is not found.
                    deleteBookmark(arrayList.get(position).get(TAG_TITLE), arrayList.get(position).get(TAG_LINK));


                }
            });

        }

        @Override
        public int getItemCount() {

            Log.d("<<<<<<<<<<<<<<<<", "arrayList.size() :::   " + arrayList.size());

            // A reload builds a new list and a new adapter rather than changing this one, so this
            // count stays tied to the list given at construction.
            return arrayList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView title, link;
            public ImageView menu;

            public MyViewHolder(@NonNull View itemView) {

                super(itemView);
                title = itemView.findViewById(R.id.title);
                link = itemView.findViewById(R.id.link);
                // The delete icon; the adapter sets its click handler in onBindViewHolder.
                menu = itemView.findViewById(R.id.delete);


            }
        }
    }

    /**
     * All the work is posted to the UI thread because it touches views. The background thread only
     * schedules it; nothing is done once the fragment has left its activity.
     */
    private class LoadBookmarks extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            // If the fragment has already left its activity, nothing is scheduled.
            if (getActivity() == null) {
                return null;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs later, when the fragment may have
                    // left its activity.
                    if (getActivity() == null) {
                        return;
                    }

                    SharedPreferences settings = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                    // A missing key reads as an empty array, so a first visit lists nothing and
                    // shows the empty view.
                    String bookmarked = settings.getString("links", "[]");
                    String titless = settings.getString("title", "[]");
                    // A new list each time, so removed bookmarks do not linger from an earlier
                    // load.
                    listRowData = new ArrayList<>();
                    if (bookmarked != null && titless != null) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        ArrayList<String> bookmarkedList = gson.fromJson(bookmarked, type);
                        ArrayList<String> titlesList = gson.fromJson(titless, type);

                        // Titles are read at the same index as links, so the title array must have
                        // at least as many entries as the link array.
                        for (int i = 0; i < bookmarkedList.size(); i++) {
                            map = new HashMap<String, String>();
                            // An empty title gets a numbered label: titles ["", "News"] give
                            // "Bookmark 1" and "News".
                            if (titlesList.get(i).length() == 0) {

                                map.put(TAG_TITLE,"Bookmark "+(i+1));

                            } else map.put(TAG_TITLE, String.valueOf(titlesList.get(i)));
                            Log.d("qqqqqqqqqqqqqq", "listrow      " + listRowData.size());
                            Log.d("qqqqqqqqqqqqqq", "listrow      " + listRowData.size());
                            map.put(TAG_LINK, bookmarkedList.get(i));
                            listRowData.add(map);

                        }
                        Log.d("qqqqqqqqqqqqqq", "listrow      " + listRowData.size());
                        // The empty view is only ever made visible here, never hidden again.
                        if (listRowData.isEmpty()) {
                            Log.d("qqqqqqqqqqqqqq", "listrow  iffff    " + listRowData.size());
                            linearLayout.setVisibility(View.VISIBLE);

                        }

                        // A one-column grid, so each bookmark takes a full-width row.
                        layoutManager = new GridLayoutManager(getActivity(), 1);
                        recyclerview_bookmark.setLayoutManager(layoutManager);
                        // The new adapter replaces the previous one both on the RecyclerView and
                        // in the static field.
                        adapter = new browser_Bookmark_Fragment1.Bookmark_Adapter(getActivity(), listRowData);
                        recyclerview_bookmark.setAdapter(adapter);
                    }
                }
            });


            // onPostExecute does nothing, so nothing is notified when the load has been posted.
            return null;
        }

        @Override
        public void onPostExecute(String s) {

        }
    }
}
