/*
 * Fills a recycler view with ten days of GDU for the field that DetailsActivity holds in static
 * fields, and shows their sum. When DetailsActivity.caller is "History", the saved strings gdu1 to
 * gdu10 are laid against today and the next nine days. Otherwise the daily forecast for the
 * field's zip code is fetched, turned into GDU by gduOfEachDay, shown, and sent to the GDU server
 * by saveGdu. On success the finished list is published in the static mList, which onCreateView
 * clears first. FragmentHistoricGDU reuses the layout, initializations, df, gduOfEachDay and
 * displayList.
 */
package com.fentenix.gdusampleapp.Fragment;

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
import com.fentenix.gdusampleapp.Activities.MainActivity;
import com.fentenix.gdusampleapp.Activities.SplashActivity;
import com.fentenix.gdusampleapp.Adapters.ForecastAdapter;
import com.fentenix.gdusampleapp.Model.ModelForecast;
import com.fentenix.gdusampleapp.Model.ModelWeatherForecast;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The GDU of the next ten days for the field of DetailsActivity. From the history the saved values
 * are shown; otherwise they are computed from the daily forecast and saved. Fragment5DayForecast
 * and FragmentGraph wait for mList.
 */
public class FragmentFieldInfo extends Fragment {

    // Read on another thread by the tabs that wait for it.
    public static volatile ArrayList<ModelForecast> mList;

    View view;
    RecyclerView mRecyclerView;
    TextView fieldNameText, datePlantedText, totalGduText;
    KProgressHUD hud;
    /**
     * Formats each day's key and the save date sent by saveGdu, in the device's default time zone;
     * FragmentHistoricGDU also parses the planting date with it.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared before any data exists, so a waiting tab cannot draw the list of the previously
        // opened field; it stays null until one of the paths below completes.
        mList = null;
        view = inflater.inflate(R.layout.fragment_5day_forecast, container, false);
        initializations();
        // DetailsActivity.caller must be set before this fragment is created, as equals is called
        // on it.
        if (DetailsActivity.caller.equals("History")) {
            String[] gdu = {DetailsActivity.gdu1, DetailsActivity.gdu2, DetailsActivity.gdu3, DetailsActivity.gdu4, DetailsActivity.gdu5,
                    DetailsActivity.gdu6, DetailsActivity.gdu7, DetailsActivity.gdu8, DetailsActivity.gdu9, DetailsActivity.gdu10};
            ArrayList<ModelForecast> list = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            // Day i is dated today plus i days: gdu1 gets today, gdu2 tomorrow and gdu10 the ninth
            // day after today, whatever day the record was saved on.
            for (String g : gdu) {
                String date = df.format(c.getTime());
                list.add(new ModelForecast(FragmentAddField.getPrettyDate(date), g, date));
                c.add(Calendar.DATE, 1);
            }
            displayList(list);
            // Assigned only after the list is complete and shown, so a tab that sees it non-null
            // gets every entry.
            mList = list;
        } else
            loadForecast();
        return view;
    }

    private void loadForecast() {
        hud.show();
        // cnt=10 asks for ten daily entries and units=imperial for Fahrenheit temperatures; the
        // zip code is read as a US one.
        String url = "http://api.openweathermap.org/data/2.5/forecast/daily?zip=" + DetailsActivity.zipCode + ",us&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID&units=imperial";
        // RetrofitClient's executor posts callbacks to the main looper, so they may touch the HUD
        // and views directly.
        RetrofitClient.service.getForecast(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hud.dismiss();
                try {
                    // A non-2xx answer has a null body, so gduOfEachDay throws. That, a malformed
                    // body, or a list shorter than ten reaching saveGdu all land in the catch, and
                    // mList stays null.
                    ArrayList<ModelForecast> list = gduOfEachDay(response.body());
                    // displayList runs first because its return value is the total that saveGdu
                    // sends; the save request is queued and mList is set without waiting for its
                    // answer.
                    saveGdu(list, displayList(list));
                    mList = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable to get the forecast", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(getContext(), "Unable to get the forecast", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveGdu(ArrayList<ModelForecast> l, Double totalGdu) {
        // Arguments go in a fixed order: the stored user's id, the zip code, the total as Double
        // text such as "57.5", today as yyyy-MM-dd, the ten daily GDU strings in list order, then
        // planting date and location id. l must hold at least ten entries, or get(9) throws.
        Call<ResponseBody> call = RetrofitClient.service.addGdu(SplashActivity.mDatabase.getUserData().getId(), DetailsActivity.zipCode,
                totalGdu + "", df.format(new Date()), l.get(0).getGdu(), l.get(1).getGdu(), l.get(2).getGdu(), l.get(3).getGdu(),
                l.get(4).getGdu(), l.get(5).getGdu(), l.get(6).getGdu(), l.get(7).getGdu(), l.get(8).getGdu(), l.get(9).getGdu(),
                DetailsActivity.datePlanted, DetailsActivity.locationID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getContext(), "Unable to save the GDU", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The GDU of each day of a weather answer: from temp in the daily forecast, from main in the
     * history.
     */
    ArrayList<ModelForecast> gduOfEachDay(ResponseBody body) throws IOException {
        // The body is read whole as a string, which consumes it; an IOException from reading goes
        // to the caller's catch.
        ModelWeatherForecast model = new Gson().fromJson(body.string(), ModelWeatherForecast.class);
        ArrayList<ModelForecast> list = new ArrayList<>();
        for (com.fentenix.gdusampleapp.Model.List day : model.getList()) {
            // dt is in seconds and Date wants milliseconds, hence the factor 1000; a missing dt
            // unboxes null and throws.
            String date = df.format(new Date(day.getDt() * 1000));
            // Daily forecast entries carry a temp object and use its max and min; entries without
            // one fall back to main's temp_max and temp_min. Both branches pass the maximum first
            // to calculateValue.
            Double gdu = day.getTemp() != null ? MainActivity.calculateValue(day.getTemp().getMax(), day.getTemp().getMin())
                    : MainActivity.calculateValue(day.getMain().getTempMax(), day.getMain().getTempMin());
            // The GDU is kept as the Double's text, so displayList and the graph parse it back.
            list.add(new ModelForecast(FragmentAddField.getPrettyDate(date), gdu + "", date));
        }
        return list;
    }

    /**
     * Shows the list and the sum of its GDU, which it returns.
     */
    Double displayList(ArrayList<ModelForecast> list) {
        // The layout manager and adapter are replaced on each call, so a second call just swaps
        // the shown list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new ForecastAdapter(getContext(), list));
        Double totalGdu = 0.0;
        for (ModelForecast forecast : list) {
            // Sums the parsed strings: for "10.5" and "12.0" the total is 22.5, shown as "22.5".
            // An empty list gives 0.0, and a string that is not a number throws
            // NumberFormatException.
            totalGdu = totalGdu + Double.parseDouble(forecast.getGdu());
        }
        totalGduText.setText(totalGdu + "");
        return totalGdu;
    }

    /**
     * Must run after view is inflated, since every lookup goes through it; this class and
     * FragmentHistoricGDU both call it right after inflating.
     */
    void initializations() {
        fieldNameText = view.findViewById(R.id.field_name_text);
        datePlantedText = view.findViewById(R.id.planted_date_text);
        totalGduText = view.findViewById(R.id.total_gdu_text);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        fieldNameText.setText(DetailsActivity.fieldName);
        datePlantedText.setText("Field Planted " + DetailsActivity.prettyDate);
        // Not cancellable, so the spinner stays until a callback dismisses it.
        hud = KProgressHUD.create(getContext()).setCancellable(false).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }
}
