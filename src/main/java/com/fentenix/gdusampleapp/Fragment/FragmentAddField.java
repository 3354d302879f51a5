/*
 * Lets the user add a field by name, zip code and optional planting date, then opens
 * DetailsActivity for the new location. initializations finds the views, sets the date picker's
 * lower bound five years back, shows a blocking progress overlay and fetches the user's existing
 * locations so their names are offered as suggestions in the name box. Tapping the planted date
 * opens a picker that writes yyyy-MM-dd. The add button validates name and zip code, sends
 * addLocation with the stored user id, and on a usable reply starts DetailsActivity with the field
 * details, dates and new location id.
 */
package com.fentenix.gdusampleapp.Fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fentenix.gdusampleapp.Activities.DetailsActivity;
import com.fentenix.gdusampleapp.Activities.SplashActivity;
import com.fentenix.gdusampleapp.Model.AddLocation.ModelAddLocation;
import com.fentenix.gdusampleapp.Model.ManageLocation.Datum;
import com.fentenix.gdusampleapp.Model.ManageLocation.ModelManageLocation;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAddField extends Fragment {

    View view;
    EditText zipCode, plantedDate, harvestDate;
    MaterialAutoCompleteTextView fieldName;
    ImageButton addInfoBtn;


    DatePickerDialog dialog;

    Calendar cal;
    Calendar cal1;
    KProgressHUD hud;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_field, container, false);
        initializations();
        onClickListeners();
        return view;
    }

    private void onClickListeners() {
        addInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The user id is read from the local user table; the planted date goes out as
                    // typed, which may be an empty string when no date was picked.
                    Call<ModelAddLocation> call = RetrofitClient.service.addLocation(SplashActivity.mDatabase.getUserData().getId(), fieldName.getText().toString(), zipCode.getText().toString(), plantedDate.getText().toString());
                    call.enqueue(new Callback<ModelAddLocation>() {
                        @Override
                        public void onResponse(Call<ModelAddLocation> call, Response<ModelAddLocation> response) {
                            try {
                                Intent i = new Intent(getContext(), DetailsActivity.class);
                                i.putExtra("fieldName",fieldName.getText().toString());
                                i.putExtra("zipCode",zipCode.getText().toString());

                                // With no date picked, today's date in the same yyyy-MM-dd form
                                // the picker writes is sent, both raw and through getPrettyDate.
                                if(plantedDate.getText().toString().equals("")){
                                    Calendar c = Calendar.getInstance();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    i.putExtra("datePlanted",df.format(c.getTime()));
                                    i.putExtra("prettydate",getPrettyDate(df.format(c.getTime())));
                                }
                                else {
                                    i.putExtra("datePlanted",plantedDate.getText().toString());
                                    i.putExtra("prettydate",getPrettyDate(plantedDate.getText().toString()));
                                }

                                // body() is null on a non-2xx response. The exception that follows
                                // is caught below, where it is told, and no activity opens.
                                i.putExtra("locationid",response.body().getData().getId());
                                i.putExtra("caller","AddField");

                                startActivity(i);
                                // Called right after startActivity so the slide animation applies
                                // to this transition.
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(),"Failed to communicate with server",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelAddLocation> call, Throwable t) {
                            // The same message is shown whether the request failed or the reply
                            // could not be used.
                            Toast.makeText(getContext(),"Failed to communicate with server",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


        plantedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, split into year, zero-based month and day as
                // DatePickerDialog expects.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Toast.makeText(getContext(), year + "/" + (monthOfYear + 1) + "/" + dayOfMonth, Toast.LENGTH_SHORT)
                                .show();
                        String month;
                        String day;
                        // Months arrive zero-based, so 1 is added; months and days below 10 get a
                        // leading zero, so month index 2 and day 7 give -03-07, the form
                        // getPrettyDate splits.
                        if ((monthOfYear + 1) <= 9) month = "0" + (monthOfYear + 1);
                        else month = "" + (monthOfYear + 1);
                        if (dayOfMonth <= 9) day = "0" + dayOfMonth;
                        else day = "" + dayOfMonth;
                        plantedDate.setText(year + "-" + month + "-" + day);
                    }
                }, mYear, mMonth, mDay);
                // Only dates from five years back up to the moment of tapping can be picked.
                dialog.getDatePicker().setMinDate(cal1.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });
    }


    /**
     * Splits a yyyy-MM-dd string on dashes into year, short month name and day; an input ending
     * -03-07 yields the year, a space, then Mar,07, keeping the day's leading zero. The input
     * needs at least three dash-separated parts, or the array access throws.
     */
    public static String getPrettyDate(String format) {
        String[] date = format.split("-");
        return date[0] + " " + getMonth(date[1]) + "," + date[2];
    }

    /**
     * Matches only the two-digit strings 01 to 12; any other input, such as an unpadded 3, returns
     * an empty string.
     */
    private static String getMonth(String s) {
        String month = "";
        switch (s) {
            case "01":
                month = "Jan";
                break;
            case "02":
                month = "Feb";
                break;
            case "03":
                month = "Mar";
                break;
            case "04":
                month = "Apr";
                break;
            case "05":
                month = "May";
                break;
            case "06":
                month = "Jun";
                break;
            case "07":
                month = "Jul";
                break;
            case "08":
                month = "Aug";
                break;
            case "09":
                month = "Sep";
                break;
            case "10":
                month = "Oct";
                break;
            case "11":
                month = "Nov";
                break;
            case "12":
                month = "Dec";
                break;

        }
        return month;

    }


    /**
     * The && stops at the first failing check, so with an empty name the zip code is not checked
     * and only one toast shows.
     */
    private boolean validate() {
        if ((validateFieldName() && validateZipCode())) {
            return true;
        } else
            return false;
    }

    private boolean validateZipCode() {
        if (zipCode.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Invalid zip code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (zipCode.getText().toString().length() < 5) {
            Toast.makeText(getContext(), "Invalid zip code", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validateFieldName() {
        if (fieldName.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Invalid field name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void initializations() {
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();
        // cal1 becomes the moment five years before now, the earliest date the planted date picker
        // allows.
        cal1.add(Calendar.YEAR, -5);
        hud = KProgressHUD.create(getContext()).setCancellable(false).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        fieldName = view.findViewById(R.id.field_name_text);
        zipCode = view.findViewById(R.id.zip_code_text);
        plantedDate = view.findViewById(R.id.date_planted_text);
        harvestDate = view.findViewById(R.id.harvest_date_text);
        addInfoBtn = view.findViewById(R.id.add_info_btn);

        // The overlay cannot be cancelled by the user. It is dismissed on failure or an error
        // answer, or after the suggestions adapter is set.
        hud.show();

        // The suggestions come from the names of the user's existing locations, fetched with the
        // id from the local user table.
        Call<ModelManageLocation> call = RetrofitClient.service.manageLocation(SplashActivity.mDatabase.getUserData().getId());
        call.enqueue(new Callback<ModelManageLocation>() {
            @Override
            public void onResponse(Call<ModelManageLocation> call, Response<ModelManageLocation> response) {
                try {
                    ArrayList<String> names = new ArrayList<>();
                    // A null body or null data list throws here and lands in the catch below.
                    for (Datum d : response.body().getData()) {
                        names.add(d.getFieldName());
                    }

                    // Names are not deduplicated, so two locations with the same name appear twice
                    // in the suggestions.
                    fieldName.setAdapter(new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            android.R.id.text1, names));

                    hud.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    hud.dismiss();
                    Toast.makeText(getContext(),"Some error occured while communicating with server",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelManageLocation> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(getContext(),"Some error occured while communicating with server",Toast.LENGTH_SHORT).show();
            }
        });


    }
}
