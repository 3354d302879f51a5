/*
 * Fetches a weather forecast for the zip code in the launching Intent and, when the calculate
 * button is pressed, turns it into GDU values shown as a cumulative total and a line graph.
 * onCreate builds the Retrofit client and starts the forecast request under a spinner. The parsed
 * forecast entries are stored in foreCastList, which the click handler reads, so a press only does
 * work after that request has succeeded. Each entry gets a value from calculateValue and a
 * whole-day offset from now. The entries are averaged per day from 0 to 4, and those averages are
 * summed and plotted.
 */
package com.fentenix.gdusampleapp.Activities;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentenix.gdusampleapp.Model.ModelResult;
import com.fentenix.gdusampleapp.Model.ModelWeatherForecast;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private static boolean isPaused=false;
    TextView gduText;
    Location location;
    GraphView graph ;
    KProgressHUD hud;
    Button  calculateBtn;
    /**
     * Rebuilt on each click: it is reset to 0 and then the daily averages are added.
     */
    double commulativeGDU ;
    /**
     * Stays null until the forecast response has been parsed, and the click handler returns early
     * while it is null.
     */
    private List<com.fentenix.gdusampleapp.Model.List> foreCastList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The Retrofit service has to exist before getWeatherForecast is called below.
        RetrofitClient.createRetrofitInstance();
        hud = KProgressHUD.create(MainActivity.this)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);


        graph = findViewById(R.id.graph);
        gduText=findViewById(R.id.commulative_gdu_text);
        commulativeGDU =0;
        Bundle bundle=getIntent().getExtras();
        String zipCode=bundle.getString("zipcode");
        String datePlanted=bundle.getString("dateplanted");
        // Asks for a US zip code's forecast in imperial units, so temperatures arrive in
        // Fahrenheit, which is the scale of the 50 and 86 limits in calculateValue.
        String url="http://api.openweathermap.org/data/2.5/forecast?zip="+zipCode+",us&appid=YOUR_OPENWEATHERMAP_APP_ID&units=imperial";

            hud.show();
            // The full URL is handed to the service, and the raw ResponseBody is parsed with Gson
            // here rather than by a Retrofit converter.
            Call<ResponseBody> call=RetrofitClient.service.getWeatherForecast(url);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body throws here and ends in the catch, which still dismisses the
                        // spinner and leaves foreCastList null.
                        String resp =response.body().string();
                        Gson gson=new Gson();
                        ModelWeatherForecast model=gson.fromJson(resp,ModelWeatherForecast.class);
                        if(response!=null && response.body()!=null){
                            foreCastList=model.getList();
                            hud.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hud.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On failure foreCastList stays null, so later presses of the calculate button
                    // do nothing.
                    Log.i("tag","Some error occured");
                    hud.dismiss();
                }
            });


        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int date=calendar.get(Calendar.DATE);


        calculateBtn=findViewById(R.id.calculate);
        // Final so the listener can use it; it is cleared on each click so that repeated presses
        // don't add to the earlier results.
        final ArrayList<ModelResult> answers=new ArrayList<ModelResult>();
        calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to calculate before the forecast has arrived, or when it failed.
                if (foreCastList == null)
                    return;
                answers.clear();
                commulativeGDU = 0;
                graph.setVisibility(View.VISIBLE);
                // The same pattern parses each entry's date text and reformats the current time,
                // so both times have whole-second precision.
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for(com.fentenix.gdusampleapp.Model.List forecast:foreCastList){
                    long diff=0;
                            try
                            {
                                Date date1=myFormat.parse(forecast.getDtTxt());
                                Date dateobj = new Date();
                                String str= myFormat.format(dateobj);
                                // Formatting now and parsing it back drops the milliseconds; if
                                // any parse throws, diff stays 0 and the entry counts as day 0.
                                Date date2=myFormat.parse(str);
                                diff = date1.getTime() - date2.getTime();
                                System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                    // TimeUnit.DAYS.convert truncates toward zero: an entry 30 hours ahead gives
                    // day 1 and one 20 hours ahead gives day 0. The day is kept as a string that
                    // the grouping loop compares with "0" to "4".
                    ModelResult mr =new ModelResult(calculateValue(forecast.getMain().getTempMax(),forecast.getMain().getTempMin()),TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)+"");
                    answers.add(mr);
                }
                for(ModelResult mr : answers){
                    Log.i("TAG","Answer : "+mr.getResult() + " on day : "+mr.getDay());
                }
                ArrayList<ModelResult> finalValues=new ArrayList<ModelResult>();
                // The grouping relies on answers being in time order. values and count hold the
                // current day, the first entry of each next day flushes the previous day's
                // average, and each flag makes that flush happen once.
                Double values=0.0;
                int count=0;
                boolean isSecond=false;
                boolean isThird=false;
                boolean isFourth=false;
                boolean isFifth=false;
                for(ModelResult r:answers){
                    if(r.getDay().equals("0")){
                        values+=r.getResult();
                        count++;
                    }
                     if(r.getDay().equals("1")){
                            if(!isSecond){
                                // For example, day-0 results of 2, 4 and 6 give values 12 and
                                // count 3, so the first day-1 entry adds an average of 4.0
                                // labelled "0".
                                Double avg=values/count;
                                ModelResult result = new ModelResult(avg,"0");
                                finalValues.add(result);
                                values=0.0;
                                count=0;
                                isSecond=true;
                            }
                            values+=r.getResult();
                            count++;
                    }
                     if(r.getDay().equals("2")){
                        if(!isThird){
                            Double avg=values/count;
                            ModelResult result = new ModelResult(avg,"1");
                            finalValues.add(result);
                            values=0.0;
                            count=0;
                            isThird=true;
                        }
                        values+=r.getResult();
                        count++;
                    }
                    if(r.getDay().equals("3")){
                        if(!isFourth){
                            Double avg=values/count;
                            ModelResult result = new ModelResult(avg,"2");
                            finalValues.add(result);
                            values=0.0;
                            count=0;
                            isFourth=true;
                        }
                        values+=r.getResult();
                        count++;
                    }
                    if(r.getDay().equals("4")){
                        if(!isFifth){
                            Double avg=values/count;
                            ModelResult result = new ModelResult(avg,"3");
                            finalValues.add(result);
                            values=0.0;
                            count=0;
                            isFifth=true;
                        }
                        values+=r.getResult();
                        count++;
                    }
                }
                // Entries still held after the loop belong to the last day reached and are
                // averaged under the label "4".
                Double avg=values/count;
                ModelResult result = new ModelResult(avg,"4");
                finalValues.add(result);
                for(ModelResult r:finalValues){
                    commulativeGDU+=r.getResult();
                }
                gduText.setText("Commulative GDU : "+ commulativeGDU);
                gduText.setVisibility(View.VISIBLE);
                // Plots finalValues entries 0 to 4 against x values 0 to 4, one point per averaged
                // day.
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[] {
                        new DataPoint(0, finalValues.get(0).getResult()),
                        new DataPoint(1, finalValues.get(1).getResult()),
                        new DataPoint(2, finalValues.get(2).getResult()),
                        new DataPoint(3, finalValues.get(3).getResult()),
                        new DataPoint(4, finalValues.get(4).getResult())
                });
                graph.addSeries(series);
            }
        });

    }

    /**
     * Clamps tempMax to the range 50 to 86 and raises tempMin to at least 50, then subtracts 50
     * from their mean, so the result is at least 0. For example, 90 and 60 become 86 and 60,
     * giving (86+60)/2-50 = 23.0; 45 and 40 become 50 and 50, giving 0.0.
     */
    public static Double calculateValue(Double tempMax,Double tempMin){
        if(tempMax>86){
            tempMax=86.0;
        }
        if(tempMax<50){
            tempMax=50.0;
        }
        if(tempMin<50){
            tempMin=50.0;
        }
        Double ans=(tempMax+tempMin)/2-50;
        return ans;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isPaused=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
