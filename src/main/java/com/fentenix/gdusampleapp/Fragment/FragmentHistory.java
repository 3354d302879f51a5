/*
 * Lists the stored user's saved GDU records, fetched from the GDU server by the user's id each
 * time the view is created. HistoryAdapter binds each Datum to a row, and a tap passes the record
 * to openRecord. openRecord packs every field of the record, the ten daily values included, into
 * extras for DetailsActivity. When DetailsActivity.caller reads "History", FragmentFieldInfo shows
 * those saved values rather than fetching a forecast.
 */
package com.fentenix.gdusampleapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.gdusampleapp.Activities.DetailsActivity;
import com.fentenix.gdusampleapp.Activities.SplashActivity;
import com.fentenix.gdusampleapp.Model.ManageGDU.Datum;
import com.fentenix.gdusampleapp.Model.ManageGDU.ModelManageGDU;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's saved GDU records by field name and date. Tapping one opens it in DetailsActivity.
 */
public class FragmentHistory extends Fragment {

    View view;
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // The layout manager is set before the request, so the adapter set in the callback can lay
        // out rows at once.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Needs a stored user, whose id is read before the request goes out.
        Call<ModelManageGDU> call = RetrofitClient.service.getGDUHistory(SplashActivity.mDatabase.getUserData().getId());
        call.enqueue(new Callback<ModelManageGDU>() {
            @Override
            public void onResponse(Call<ModelManageGDU> call, Response<ModelManageGDU> response) {
                try {
                    // A non-2xx answer has a null body, so getData throws into the catch and the
                    // toast shows instead of a list.
                    mRecyclerView.setAdapter(new HistoryAdapter(response.body().getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Some error occured while communicating with server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelManageGDU> call, Throwable t) {
                Toast.makeText(getContext(), "Some error occured while communicating with server", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    private void openRecord(Datum record) {
        Intent i = new Intent(getContext(), DetailsActivity.class);
        // FragmentFieldInfo compares DetailsActivity.caller with this same string to choose the
        // saved-values path.
        i.putExtra("caller", "History");
        i.putExtra("fieldName", record.getFieldName());
        // The record's location goes under the zipCode key.
        i.putExtra("zipCode", record.getLocation());
        i.putExtra("datePlanted", record.getPlantingDate());
        i.putExtra("prettydate", FragmentAddField.getPrettyDate(record.getPlantingDate()));
        i.putExtra("locationid", record.getLocationID());
        String[] days = {record.getDay1(), record.getDay2(), record.getDay3(), record.getDay4(), record.getDay5(),
                record.getDay6(), record.getDay7(), record.getDay8(), record.getDay9(), record.getDay10()};
        for (int d = 0; d < days.length; d++) {
            // Keys run from gdu1 to gdu10: d = 0 stores day1 as "gdu1", and d = 9 stores day10 as
            // "gdu10".
            i.putExtra("gdu" + (d + 1), days[d]);
        }
        startActivity(i);
        // Called after startActivity, so the slide applies to this transition.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Rows of list_item_layout: the field name, and the date the record was saved.
     */
    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Datum> records;

        HistoryAdapter(List<Datum> records) {
            this.records = records;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass; row views are looked up
            // by id at each bind, not cached.
            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // final so that the click listener can capture it.
            final Datum record = records.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name_text)).setText(record.getFieldName());
            ((TextView) holder.itemView.findViewById(R.id.zip_code_text)).setText(record.getDate());
            // A recycled row gets a new listener at each bind, so a tap opens the record the row
            // shows at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord(record);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
