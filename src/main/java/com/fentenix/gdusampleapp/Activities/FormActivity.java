/*
 * Form for a field name and zip code, with the planted date fixed to today and not editable. On
 * open it fetches the user's saved locations, blocking the screen with a HUD until the reply. That
 * list serves two uses: a pick-list dialog that fills the name and zip, and the duplicate check on
 * Calculate. Calculate either saves a new location and then opens MainActivity, or opens
 * MainActivity straight away when the zip is already saved. Both paths pass the same three extras.
 */
package com.fentenix.gdusampleapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.gdusampleapp.Adapters.LocationAdapter;
import com.fentenix.gdusampleapp.Model.AddLocation.ModelAddLocation;
import com.fentenix.gdusampleapp.Model.ManageLocation.Datum;
import com.fentenix.gdusampleapp.Model.ManageLocation.ModelManageLocation;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormActivity extends AppCompatActivity
{
    /**
     * Stays null until the location request succeeds. It is also null when the reply is non-2xx,
     * because body() is then null. Both click handlers check for null.
     */
    ModelManageLocation mLocationManager;
    KProgressHUD hud;
    EditText fieldNameText,zipCodeText,datePlantedText;
    Button calculateGDUBtn;
    FloatingActionButton selectLocationBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        // Non-cancellable and shown at once, so the user cannot interact until the location
        // request answers.
        hud = KProgressHUD.create(FormActivity.this)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();
        fieldNameText = findViewById(R.id.field_name_text);
        zipCodeText = findViewById(R.id.zip_code_text);
        datePlantedText = findViewById(R.id.planted_date_text);
        calculateGDUBtn = findViewById(R.id.calculate_btn);
        selectLocationBtn = findViewById(R.id.select_location_btn);

        // Depends on SplashActivity.mDatabase already holding the logged-in user's data.
        Call<ModelManageLocation> call = RetrofitClient.service.manageLocation(SplashActivity.mDatabase.getUserData().getId());
        call.enqueue(new Callback<ModelManageLocation>() {
            @Override
            public void onResponse(Call<ModelManageLocation> call, Response<ModelManageLocation> response) {
                try
                {hud.dismiss();
                    mLocationManager = response.body();

                }catch (Exception e){e.printStackTrace();}
            }
            @Override
            public void onFailure(Call<ModelManageLocation> call, Throwable t) {
                Toast.makeText(FormActivity.this, "Some error occured to communicate with server", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
        selectLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No saved locations to pick when their request failed or has not been answered.
                if (mLocationManager == null) {
                    Toast.makeText(FormActivity.this, "Some error occured to communicate with server", Toast.LENGTH_SHORT).show();
                    return;
                }
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(FormActivity.this);
                View promptsView = layoutInflaterAndroid.inflate(R.layout.dialog_select_location, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FormActivity.this);
                alertDialogBuilder.setView(promptsView);
                // show() returns the dialog, and it is kept so that picking an item can close it.
                final AlertDialog mDialog = alertDialogBuilder.show();
                RecyclerView mRecyclerView = promptsView.findViewById(R.id.location_recycler_view);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(FormActivity.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                LocationAdapter mAdapter = new LocationAdapter(FormActivity.this, mLocationManager.getData(), new LocationAdapter.ItemOnClickListener() {
                    @Override
                    public void onClick(Datum data) {
                        // A pick fills only the name and zip; the planted date stays today's.
                        mDialog.dismiss();
                        fieldNameText.setText(data.getFieldName());
                        zipCodeText.setText(data.getZipCode());
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }
        });
        calculateGDUBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duplicate check compares only the zip code, as an exact string. A new field
                // name with a zip code already saved is not added to the server. Without the saved
                // locations, every zip code is sent.
                boolean valueExist = false;
                // The null guard is part of the loop condition, so a missing list skips the loop.
                // For example, with saved zips "12345" and "54321" and input "54321", the match is
                // found at i=1 and the loop stops.
                for(int i=0;mLocationManager != null && i<mLocationManager.getData().size();i++)
                {
                    if(zipCodeText.getText().toString().equals(mLocationManager.getData().get(i).getZipCode()))
                    {
                        valueExist = true;
                        break;
                    }
                }
                if(!valueExist)
                {
                    // No HUD is shown for this request, and the fields are sent as typed, even
                    // when empty.
                    Call<ModelAddLocation> call = RetrofitClient.service.addLocation(SplashActivity.mDatabase.getUserData().getId(), fieldNameText.getText().toString(),zipCodeText.getText().toString(), datePlantedText.getText().toString());
                    call.enqueue(new Callback<ModelAddLocation>() {
                        @Override
                        public void onResponse(Call<ModelAddLocation> call, Response<ModelAddLocation> response) {
                            try
                            {
                                ModelAddLocation mAddLocation = response.body();
                                // Compared case-insensitively, so "Success" and "SUCCESS" both
                                // count. A null body or status throws into the catch and shows the
                                // generic error.
                                if (mAddLocation.getStatus().toLowerCase().equals("success"))
                                {
                                    Intent i = new Intent(FormActivity.this, MainActivity.class);
                                    i.putExtra("fieldname", fieldNameText.getText().toString());
                                    i.putExtra("zipcode", zipCodeText.getText().toString());
                                    i.putExtra("dateplanted", datePlantedText.getText().toString());
                                    // This activity is not finished, so back from MainActivity
                                    // returns to the form.
                                    startActivity(i);
                                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                }
                                else
                                {
                                    Toast.makeText(FormActivity.this, "Unable to add location to database", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(FormActivity.this, "Some error occured to communicate with server", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<ModelAddLocation> call, Throwable t) {
                            Toast.makeText(FormActivity.this, "Some error occured to communicate with server", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                    {
                    // Carries the same extras as the success path after adding, so MainActivity
                    // receives identical input either way.
                    Intent i = new Intent(FormActivity.this, MainActivity.class);
                    i.putExtra("fieldname", fieldNameText.getText().toString());
                    i.putExtra("zipcode", zipCodeText.getText().toString());
                    i.putExtra("dateplanted", datePlantedText.getText().toString());
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                }
            }
        });

        Calendar c = Calendar.getInstance();
        // Four-digit year, then two-digit month and day, joined by hyphens, in the device's
        // default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        datePlantedText.setText(formattedDate);
        // Disabled so the date sent is always the one set here. The click handlers read it only
        // later, after onCreate has finished.
        datePlantedText.setEnabled(false);
    }
}
