/*
 * Shows a five-entry forecast for the field opened in DetailsActivity: field name, planting date,
 * a list of dates with GDU values, and the GDU total. onCreateView inflates the layout, finds the
 * views and starts AsyncChecker, which waits on a background thread until FragmentFieldInfo.mList
 * is set. Then, on the main thread, it copies the first five entries into mList and calls
 * displayList, which attaches a ForecastAdapter over mList and sums the five GDU strings into the
 * total.
 */
package com.fentenix.gdusampleapp.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.gdusampleapp.Activities.DetailsActivity;
import com.fentenix.gdusampleapp.Adapters.ForecastAdapter;
import com.fentenix.gdusampleapp.Model.ModelForecast;
import com.fentenix.gdusampleapp.R;

import java.util.ArrayList;

public class Fragment5DayForecast extends Fragment {

   View view;
    RecyclerView mRecyclerView ;
    TextView fieldNameText,datePlantedText,totalGduText;

    ArrayList<ModelForecast> mList;
    ForecastAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_5day_forecast, container, false);
        initializations();

        AsyncChecker task = new AsyncChecker();
        task.execute();

        return view;
    }

    private void displayList() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        if (mList == null)
            mList = new ArrayList<ModelForecast>();
        mAdapter = new ForecastAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);


        // Each GDU string is parsed as a double; for example 10.5, 12, 9, 11.5 and 7 sum to 50.0,
        // shown as "50.0" through string concatenation.
        Double totalGdu = 0.0;
        for(int i=0;i<5;i++){
            totalGdu = totalGdu +  Double.parseDouble(mList.get(i).getGdu());
        }
        totalGduText.setText(totalGdu+"");
    }

    private void initializations(){
        fieldNameText = view.findViewById(R.id.field_name_text);
        datePlantedText = view.findViewById(R.id.planted_date_text);
        totalGduText  = view.findViewById(R.id.total_gdu_text);

        fieldNameText.setText(DetailsActivity.fieldName);
        datePlantedText.setText("Field Planted "+DetailsActivity.prettyDate);

        mRecyclerView = view.findViewById(R.id.recycler_view);
    }


    public class AsyncChecker extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground runs off the main thread, so this loop does not hold up the UI; it
            // returns once FragmentFieldInfo.mList is no longer null.
            while (FragmentFieldInfo.mList == null){}//wait
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mList = new ArrayList<>();

            for(int i=0;i<5;i++){mList.add(FragmentFieldInfo.mList.get(i));}

            displayList();
        }
    }
}
