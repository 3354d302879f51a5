/*
 * Drives the GDU calculator through its screens: from the home menu to the form, which picks a
 * saved field or takes a new one, then to MainActivity, which fetches a five-day forecast and sums
 * the days' GDU. Each test signs a new user in first, since launching reaches the home screen only
 * with a stored user, and the weather that App.server writes fixes every expected figure. Server
 * state is read back with blocking execute() calls on the app's own service, and App.settle after
 * each test drains calls still in flight.
 */
package com.fentenix.gdusampleapp;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentenix.gdusampleapp.Activities.FormActivity;
import com.fentenix.gdusampleapp.Activities.HomeActivity;
import com.fentenix.gdusampleapp.Activities.MainActivity;
import com.fentenix.gdusampleapp.Model.LoginResponse.Data;
import com.fentenix.gdusampleapp.Model.ModelWeatherForecast;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.google.gson.Gson;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Takes the latest dialog to be the progress HUD, so some dialog must already have been shown;
     * the wait ends when it is dismissed, which is when the network call behind it has answered.
     */
    private static void awaitNoHud() {
        App.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The calculator form, from the home screen's menu, once the saved fields are there. */
    private static FormActivity form() throws IOException {
        HomeActivity home = App.open(App.launch(), HomeActivity.class);
        // The calculator menu item starts FormActivity, which loads the user's saved fields behind
        // the HUD; form() returns only once that HUD is down, so callers see the fields loaded.
        shadowOf(home).clickMenuItem(HomeActivity.MENU_CALCULATOR);
        FormActivity form = App.open(home, FormActivity.class);
        awaitNoHud();
        return form;
    }

    private static int savedFields(Data user) throws IOException {
        // Counts the user's saved locations straight from the GDU server with a blocking call,
        // apart from whatever the screen shows.
        return RetrofitClient.service.manageLocation(user.getId()).execute().body().getData().size();
    }

    /** The calculator for a zip code, from the form, once the forecast is there. */
    private static MainActivity calculator(String zip) throws IOException {
        FormActivity form = form();
        App.type(form, R.id.field_name_text, "East");
        App.type(form, R.id.zip_code_text, zip);
        // Calculate with a zip not yet saved sends it to the server before MainActivity is
        // started; App.open then waits for the started intent.
        form.findViewById(R.id.calculate_btn).performClick();
        MainActivity main = App.open(form, MainActivity.class);
        // MainActivity fetches its forecast under a HUD; once the HUD is down, the forecast has
        // arrived or failed, so the calculate button sees a settled state.
        awaitNoHud();
        return main;
    }

    /** Calculate, then the cumulative GDU shown. */
    private static String calculate(MainActivity main) {
        main.findViewById(R.id.calculate).performClick();
        // The graph is expected visible here, which needs a loaded forecast; the failed-forecast
        // test expects GONE instead and so does not use this helper.
        assertEquals(View.VISIBLE, main.findViewById(R.id.graph).getVisibility());
        // The text carries a label before the number, e.g. "Commulative GDU : 90.0".
        return App.text(main.getWindow().getDecorView(), R.id.commulative_gdu_text);
    }

    /**
     * Runs after every test so that the test's pending network calls and their callbacks finish
     * within it.
     */
    @After
    public void settle() throws ReflectiveOperationException {
        App.settle();
    }

    @Test
    public void formFillsASavedFieldAndOpensTheCalculator() throws Exception {
        Data user = App.signIn();
        // Saving a field for zip 22222 before the form opens gives the form's list of saved fields
        // exactly this one entry.
        RetrofitClient.service.addLocation(user.getId(), "South", "22222", "2026-05-01").execute();
        FormActivity form = form();
        View root = form.getWindow().getDecorView();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The planted date defaults to today and cannot be edited on this form.
        assertEquals(today, App.text(root, R.id.planted_date_text));
        assertFalse(form.findViewById(R.id.planted_date_text).isEnabled());

        form.findViewById(R.id.select_location_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.location_recycler_view);
        // The dialog's RecyclerView has no row views until it is measured and laid out; this
        // explicit 480 by 800 pass creates them so the first row can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Picking a row closes the dialog and copies that field's name and zip into the form.
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("South", App.text(root, R.id.field_name_text));
        assertEquals("22222", App.text(root, R.id.zip_code_text));

        form.findViewById(R.id.calculate_btn).performClick();
        MainActivity main = App.open(form, MainActivity.class);
        assertEquals("South", main.getIntent().getStringExtra("fieldname"));
        assertEquals("22222", main.getIntent().getStringExtra("zipcode"));
        assertEquals(today, main.getIntent().getStringExtra("dateplanted"));
        // Still one saved location: calculating with a field picked from the list does not add it
        // again.
        assertEquals(1, savedFields(user));
    }

    /** With no saved fields to be had, picking one tells so and a new zip code is still sent. */
    @Test
    public void formTellsWhenTheServerFails() throws Exception {
        App.signIn();
        // From here every GDU path answers 404; FormActivity is built directly after the switch so
        // its own start-up call for saved fields is the one that fails.
        App.serverFails();
        FormActivity form = Robolectric.buildActivity(FormActivity.class).setup().get();
        awaitNoHud();
        String error = "Some error occured to communicate with server";
        form.findViewById(R.id.select_location_btn).performClick();
        // The saved-fields call failed, so picking a field shows the error toast instead of a
        // list.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Clearing toasts lets the wait below see only a toast raised by calculate, not the one
        // just checked.
        ShadowToast.reset();
        App.type(form, R.id.zip_code_text, "12345");
        form.findViewById(R.id.calculate_btn).performClick();
        // The new zip is still sent on calculate; its 404 raises the same message, asynchronously,
        // hence the wait.
        App.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formSavesANewZipCodeBeforeCalculating() throws Exception {
        Data user = App.signIn();
        FormActivity form = form();
        App.type(form, R.id.field_name_text, "East");
        App.type(form, R.id.zip_code_text, "12345");
        form.findViewById(R.id.calculate_btn).performClick();
        App.open(form, MainActivity.class);
        // A new user starts with no saved locations, so a count of one shows the typed zip was
        // saved.
        assertEquals(1, savedFields(user));
    }

    /** Zip 22222 has min 40 and max 90 every day: 18 GDU a day once capped, 90 in five days. */
    @Test
    public void calculatesTheFiveDayGdu() throws Exception {
        App.signIn();
        MainActivity main = calculator("22222");
        assertEquals("Commulative GDU : 90.0", calculate(main));
        // The graph's single series has one point per day at x 0 to 4, each with y 18.
        Series<?> days = ((GraphView) main.findViewById(R.id.graph)).getSeries().get(0);
        assertEquals(4, days.getHighestValueX(), 0);
        assertEquals(18.0, days.getLowestValueY(), 0);
        assertEquals(18.0, days.getHighestValueY(), 0);
    }

    @Test
    public void calculatingAgainGivesTheSameFigure() throws Exception {
        App.signIn();
        MainActivity main = calculator("22222");
        calculate(main);
        // A second press shows 90.0 again rather than 180.0, so the sum is not carried over
        // between presses.
        assertEquals("Commulative GDU : 90.0", calculate(main));
    }

    /**
     * The weather service knows no zip 99999: its error takes the HUD down, and there is nothing
     * to calculate.
     */
    @Test
    public void aFailedForecastLeavesNothingToCalculate() throws Exception {
        App.signIn();
        // Zip 99999 is absent from the server's weather, which has only 12345 and 22222, so the
        // forecast call fails; calculator() still returns because the HUD is dismissed on the
        // error.
        MainActivity main = calculator("99999");
        main.findViewById(R.id.calculate).performClick();
        // With no forecast the graph stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.graph).getVisibility());
    }

    @Test
    public void gduOfADayIsCappedAt86And50() {
        // A day's GDU is (max + min) / 2 - 50 after raising min to 50 and lowering max to 86: (80
        // + 50) / 2 - 50 = 15.
        assertEquals(15.0, MainActivity.calculateValue(80.0, 50.0), 0);
        // A max of 95 is capped to 86: (86 + 50) / 2 - 50 = 18.
        assertEquals(18.0, MainActivity.calculateValue(95.0, 50.0), 0);
        // A min of 40 is raised to 50: (60 + 50) / 2 - 50 = 5.
        assertEquals(5.0, MainActivity.calculateValue(60.0, 40.0), 0);
        // (45 + 50) / 2 - 50 = -2.5, which the test expects to come out as 0.
        assertEquals(0.0, MainActivity.calculateValue(45.0, 40.0), 0);
    }

    /**
     * Each of the five days averages its eight 3-hour entries, so the five days add up to the sum
     * of the 40 entries' GDU over 8. Zip 12345's GDU changes from one date to the next.
     */
    @Test
    public void eachDayAveragesItsEntries() throws Exception {
        App.signIn();
        // Fetched through the app's own service, so the request goes by the http proxy set in
        // App.server to the same local server the app reads.
        String url = "http://api.openweathermap.org/data/2.5/forecast?zip=12345,us&appid=YOUR_OPENWEATHERMAP_APP_ID&units=imperial";
        ModelWeatherForecast forecast = new Gson().fromJson(RetrofitClient.service.getWeatherForecast(url).execute().body().string(), ModelWeatherForecast.class);
        double sum = 0;
        for (com.fentenix.gdusampleapp.Model.List entry : forecast.getList())
            sum += MainActivity.calculateValue(entry.getMain().getTempMax(), entry.getMain().getTempMin());
        String shown = calculate(calculator("12345"));
        // The 40 entries' GDU summed and divided by 8 equals the five daily averages added up; the
        // number after ':' in the shown text must match to within 1e-9.
        assertEquals(sum / 8, Double.parseDouble(shown.substring(shown.indexOf(':') + 1)), 1e-9);
    }
}
