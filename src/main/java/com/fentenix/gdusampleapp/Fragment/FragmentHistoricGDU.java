/*
 * Replaces FragmentFieldInfo's onCreateView with a request to the weather history service for the
 * span from the planting date to now. It shows the GDU of every returned entry and their sum. The
 * parent's layout, views, HUD, date format, gduOfEachDay and displayList are reused. Unlike its
 * parent it neither clears nor sets mList and saves nothing, so tabs waiting on mList are not
 * affected.
 */
package com.fentenix.gdusampleapp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentenix.gdusampleapp.Activities.DetailsActivity;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The GDU of each day from the planting date of DetailsActivity's field to today, and their total
 * since planting, laid out as FragmentFieldInfo lays out the forecast.
 */
public class FragmentHistoricGDU extends FragmentFieldInfo {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same layout as the forecast, so initializations finds the same view ids.
        view = inflater.inflate(R.layout.fragment_5day_forecast, container, false);
        initializations();
        String url;
        try {
            // start is the planting date parsed as yyyy-MM-dd at local midnight, converted to
            // seconds; end is the current time in seconds.
            url = "http://history.openweathermap.org/data/2.5/history/city?zip=" + DetailsActivity.zipCode + ",us&type=day&start="
                    + df.parse(DetailsActivity.datePlanted).getTime() / 1000 + "&end=" + System.currentTimeMillis() / 1000
                    + "&appid=YOUR_OPENWEATHERMAP_APP_ID&units=imperial";
        } catch (Exception e) {
            // A planting date that does not parse leaves the screen with its labels but no list,
            // and no request is sent or HUD shown.
            e.printStackTrace();
            return view;
        }
        hud.show();
        RetrofitClient.service.getHistoric(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hud.dismiss();
                try {
                    // Entries without a temp object take the main branch of gduOfEachDay; the
                    // total shown here is not sent to the server.
                    displayList(gduOfEachDay(response.body()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable to get the historic GDU", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(getContext(), "Unable to get the historic GDU", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
