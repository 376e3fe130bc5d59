/*
 * Shows one quality string per row and reports the tapped string through RecyclerCallBack. The
 * list is kept by reference, and a null list counts as zero rows. Each view holder sets its click
 * handler once, in its constructor, and reads its current adapter position at tap time to pick the
 * string.
 */
package com.norrovo.videodownloader.browser_Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;

import java.util.ArrayList;

public class browser_QualityListAdapter extends RecyclerView.Adapter<browser_QualityListAdapter.QualityListViewHolder> {
    public RecyclerCallBack mCallBack;
    public ArrayList<String> list;
    private String mTag;
    private Context mContext;

    public browser_QualityListAdapter(Context context, ArrayList<String> arrayList, RecyclerCallBack callBack) {
        this.mContext = context;
        this.list = arrayList;
        this.mCallBack = callBack;
    }

    @NonNull
    @Override
    public browser_QualityListAdapter.QualityListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new QualityListViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_quality_list, viewGroup, false));
    }

    /**
     * Only the title text is set; the size text and the icon keep whatever the item layout gives
     * them.
     */
    public void onBindViewHolder(QualityListViewHolder qualityListViewHolder, int position) {

        qualityListViewHolder.tvQualityTitleItemList.setText((this.list.get(position)));

    }

    public int getItemCount() {
        ArrayList<String> arrayList = this.list;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    public interface RecyclerCallBack {
        void onItemClicked(String quality);
    }

    public class QualityListViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcDownloadItemList;
        TextView tvQualityTitleItemList;
        TextView tvSizeItemList;

        public QualityListViewHolder(View view) {
            super(view);
            this.tvQualityTitleItemList = view.findViewById(R.id.tvQualityTitleItemList);
            this.tvSizeItemList = view.findViewById(R.id.tvSizeItemList);
            this.imgIcDownloadItemList = view.findViewById(R.id.imgIcDownloadItemList);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Uses the holder's position at tap time, so the handler set once in the
                    // constructor still reports the right string after the holder is rebound to
                    // another row.
                    browser_QualityListAdapter.this.mCallBack.onItemClicked(browser_QualityListAdapter.this.list.get(QualityListViewHolder.this.getAdapterPosition()));
                }
            });


        }
    }
}
