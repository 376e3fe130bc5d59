/*
 * Shows saved browser tabs in a RecyclerView, one row per TabModel with its title and url. Tapping
 * a row reports the tab and its position through DrawerTabInterface. Tapping the delete icon first
 * asks for confirmation in a dialog and reports the tab only if Delete is pressed. The adapter
 * never changes the list itself, so removing the item and notifying the adapter are left to the
 * interface implementation.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;

import java.util.List;

public class DrawerTabsAdapter extends RecyclerView.Adapter<DrawerTabsAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance shares one list, and each construction replaces it for all
     * of them.
     */
    public static List<TabModel> model;
    AlertDialog.Builder builder;
    DrawerTabInterface drawerTabInterface;
    String type;

    Context context;



    /**
     * Both constructors behave the same; this one accepts any Context for building the dialog.
     */
    public DrawerTabsAdapter(List<TabModel> tabs, DrawerTabInterface drawerTabInterface,
                             Context context) {
        Log.d("pppppppppppppppppp","list ::::   "+tabs);
        model = tabs;
        this.drawerTabInterface = drawerTabInterface;
        this.context = context;
    }

    /**
     * Takes a FragmentActivity, which is used as the Context that builds the delete dialog.
     */
    public DrawerTabsAdapter(List<TabModel> tabs, DrawerTabInterface drawerTabInterface,
                             FragmentActivity activity) {
        Log.d("pppppppppppppppppp","list ::::   "+tabs);
        model = tabs;
        this.drawerTabInterface = drawerTabInterface;
        this.context = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("pppppppppppppppppp","onCreateViewHolder ::::   ");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drawer_tabs, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int postion) {
        Log.d("pppppppppppppppppp","onBindViewHolder ::::   ");
        Log.d("pppppppppppppppppp","gettitle ::::   "+model.get(postion).getTitle());
        // setText with a null title or url shows an empty field.
        holder.textView.setText(model.get(postion).getTitle());
        holder.link.setText(model.get(postion).getUrl());
        // The listeners capture the position given at bind time, so the index passed to the
        // callbacks is the one the row had when it was last bound.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerTabInterface.clickTab(model.get(postion),postion);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder is made on each tap. setCancelable(false) means only the two
                // buttons close the dialog, not back or a touch outside it.
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete");
                builder.setMessage("Do you want to delete tab?"
                ).setCancelable(false)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.d("<<<<<<<<<<<<<<<<","model.size  :::::   "+model.size());

                                // The entry is read from the shared list when Delete is pressed,
                                // using the position captured at bind time.
                                drawerTabInterface.deleteTab(model.get(postion),postion);
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so it reflects whichever list the latest constructor
        // stored.
        return model.size();
    }

    /**
     * Caches the four views of one row so binding skips repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, link;
        ImageView imageView;
        RelativeLayout relativeLayout;
        public ViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.textViewTabFromDrawerName);
            link = v.findViewById(R.id.link);
            imageView = v.findViewById(R.id.imageViewDeleteTabFromDrawer);
            relativeLayout = v.findViewById(R.id.relativeLayoutTabsInDrawer);
        }
    }
}
