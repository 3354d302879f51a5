/*
 * Shows a list of ModelForecast entries in a RecyclerView, one row per entry, each with a date and
 * a GDU value. onCreateViewHolder inflates a row and its holder finds the two text views once;
 * onBindViewHolder copies the entry at the given position into them. The constructor keeps the
 * caller's list itself rather than a copy, so later changes to that list appear when rows rebind.
 */
package com.fentenix.gdusampleapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.gdusampleapp.Model.ModelForecast;
import com.fentenix.gdusampleapp.R;

import java.util.ArrayList;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder> {

    Context mContext;
    ArrayList<ModelForecast> mList;

    public ForecastAdapter(Context mContext, ArrayList<ModelForecast> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_list_item, parent, false);
        ForecastViewHolder vh = new ForecastViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so this index stays
        // within mList.
        ModelForecast mData = mList.get(position);
        holder.date.setText(mData.getDate());
        holder.gdu.setText(mData.getGdu());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected class ForecastViewHolder extends RecyclerView.ViewHolder {

        TextView date, gdu;


        public ForecastViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date_text);
            gdu = itemView.findViewById(R.id.gdu_text);
        }
    }
}
