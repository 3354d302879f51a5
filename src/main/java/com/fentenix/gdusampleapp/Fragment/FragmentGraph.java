/*
 * Plots the GDU list that FragmentFieldInfo publishes in its static mList as one line, with each
 * day's position in the list on the x axis. mList may not exist yet when this tab is created, so
 * onCreateView starts AsyncChecker. Its background thread waits for the list, and its
 * onPostExecute, on the UI thread, builds the points and adds the series.
 */
package com.fentenix.gdusampleapp.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.gdusampleapp.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

/**
 * Draws the GDU of FragmentFieldInfo's forecast, day by day.
 */
public class FragmentGraph extends Fragment {

    View view;
    GraphView graph;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_graph, container, false);
        graph = view.findViewById(R.id.graph);
        AsyncChecker task = new AsyncChecker();
        task.execute();
        return view;
    }

    /**
     * Waits on a background thread until FragmentFieldInfo.mList is set, then draws it on the UI
     * thread.
     */
    public class AsyncChecker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Loops until FragmentFieldInfo sets mList; the field is volatile, so the write made
            // on the main thread becomes visible here.
            while (FragmentFieldInfo.mList == null) {}//wait
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DataPoint[] points = new DataPoint[FragmentFieldInfo.mList.size()];
            for (int i = 0; i < points.length; i++) {
                // x is the index and y the parsed GDU: entries "5.0" and "7.5" give points (0,
                // 5.0) and (1, 7.5).
                points[i] = new DataPoint(i, Double.parseDouble(FragmentFieldInfo.mList.get(i).getGdu()));
            }
            graph.addSeries(new LineGraphSeries<>(points));
        }
    }
}
