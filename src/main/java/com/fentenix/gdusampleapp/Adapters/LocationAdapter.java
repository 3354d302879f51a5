/*
 * Lists location entries (Datum) in a RecyclerView with a name and zip code per row, and hands the
 * tapped row's entry to the ItemOnClickListener given to the constructor. onCreateViewHolder
 * inflates a row, and its holder finds the name, zip code and clickable layout views.
 * onBindViewHolder fills them from the entry at that position and attaches a fresh click listener.
 * The list and the listener are kept by reference.
 */
package com.fentenix.gdusampleapp.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.gdusampleapp.Model.ManageLocation.Datum;
import com.fentenix.gdusampleapp.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {


    private Activity mContext;
    private List<Datum> contentList;
    ItemOnClickListener itemOnClickListener;

    public LocationAdapter(Activity mContext, List<Datum> contentList, ItemOnClickListener itemOnClickListener) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);
        LocationViewHolder vh = new LocationViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        // Declared final so the anonymous listener can capture it; setOnClickListener replaces any
        // earlier listener, so a recycled row always reports the entry it was last bound to.
        final Datum content = contentList.get(position);
        holder.nameText.setText(content.getFieldName());
        holder.zipCodeText.setText(content.getZipCode());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemOnClickListener.onClick(content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }


    public class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView nameText,zipCodeText;
        LinearLayout itemLayout;

        public LocationViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name_text);
            zipCodeText = itemView.findViewById(R.id.zip_code_text);
            itemLayout = itemView.findViewById(R.id.item_layout);

        }
    }

    /**
     * Supplied by the hosting screen to receive the Datum of the tapped row.
     */
    public interface ItemOnClickListener{
        void onClick(Datum content);
    }
}
