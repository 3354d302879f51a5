/*
 * Exercises the home screen's Add Field and saved-history pages, the four pages DetailsActivity
 * shows for a field, and logging out. Most tests sign a new user in, add the field North at a zip
 * planted three days ago through the date picker, and read pages of a ViewPager once their
 * fragment views exist. The static FragmentFieldInfo.mList marks the 10-day forecast as loaded,
 * and later pages are read after it. Saved GDU history is checked on the server with blocking
 * calls, and App.settle after each test drains calls still running.
 */
package com.fentenix.gdusampleapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentenix.gdusampleapp.Activities.DetailsActivity;
import com.fentenix.gdusampleapp.Activities.HomeActivity;
import com.fentenix.gdusampleapp.Activities.LoginActivity;
import com.fentenix.gdusampleapp.Activities.SplashActivity;
import com.fentenix.gdusampleapp.Fragment.FragmentAddField;
import com.fentenix.gdusampleapp.Fragment.FragmentFieldInfo;
import com.fentenix.gdusampleapp.Model.LoginResponse.Data;
import com.fentenix.gdusampleapp.Model.ManageGDU.Datum;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Zip 12345 has a GDU of 15 + d / 2 on day d (App.server): the ten days from today sum to 172.5,
 * the first five to 80.0, and the four days since a planting three days ago to 57.0.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final Calendar PLANTED = Calendar.getInstance();

    static {
        PLANTED.add(Calendar.DATE, -3);
    }

    /**
     * Static initialisers run in textual order, so PLANTED has already been moved back three days
     * when this formats it; both are fixed once, when the class loads.
     */
    private static final String DATE_PLANTED = new SimpleDateFormat("yyyy-MM-dd").format(PLANTED.getTime());

    /** The view of the page at `position` of a screen's pager, once there. */
    private static View page(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
        // A pager page's fragment is made lazily, so the page is selected first and then awaited
        // until its fragment exists and has a view.
        pager.setCurrentItem(position);
        App.await(() -> adapter.getPage(position) != null && adapter.getPage(position).getView() != null);
        return adapter.getPage(position).getView();
    }

    private static HomeActivity home() throws IOException {
        // Home opens only when a user is stored, so callers sign in first.
        return App.open(App.launch(), HomeActivity.class);
    }

    private static void fillField(View page, String name, String zip) {
        ((TextView) page.findViewById(R.id.field_name_text)).setText(name);
        ((TextView) page.findViewById(R.id.zip_code_text)).setText(zip);
    }

    /** Adds the field North at a zip code, planted three days ago, on the Add Field page. */
    private static DetailsActivity addField(HomeActivity home, String zip) {
        View page = page(home, 0);
        fillField(page, "North", zip);
        page.findViewById(R.id.date_planted_text).performClick();
        // Clicking the date text shows a DatePickerDialog; setting the date and calling its
        // positive-button handler delivers it as if the user confirmed.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(PLANTED.get(Calendar.YEAR), PLANTED.get(Calendar.MONTH), PLANTED.get(Calendar.DAY_OF_MONTH));
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // With a valid name and zip, the add button starts DetailsActivity for the new field.
        page.findViewById(R.id.add_info_btn).performClick();
        return App.open(home, DetailsActivity.class);
    }

    /** The 10-day page, once its forecast is there. */
    private static View tenDays(DetailsActivity details) {
        View page = page(details, 0);
        // The 10-day fragment sets the static mList once its forecast is in; the other pages are
        // read only after this.
        App.await(() -> FragmentFieldInfo.mList != null);
        return page;
    }

    private static List<Datum> savedGdu(Data user) throws IOException {
        return RetrofitClient.service.getGDUHistory(user.getId()).execute().body().getData();
    }

    private static void awaitSaved(Data user) {
        // Waits until exactly one GDU record is saved, since the save happens asynchronously after
        // the forecast; BooleanSupplier cannot throw checked exceptions, so an IOException ends
        // the test as an AssertionError.
        App.await(() -> {
            try {
                return savedGdu(user).size() == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void awaitText(View page, int id, String text) {
        App.await(() -> text.equals(App.text(page, id)));
    }

    @After
    public void settle() throws ReflectiveOperationException {
        App.settle();
    }

    @Test
    public void addsAFieldWithSuggestedNamesAndOpensIt() throws Exception {
        Data user = App.signIn();
        // A saved location named South makes South the first suggestion in the field-name box.
        RetrofitClient.service.addLocation(user.getId(), "South", "22222", "2026-05-01").execute();
        HomeActivity home = home();
        AutoCompleteTextView name = page(home, 0).findViewById(R.id.field_name_text);
        App.await(() -> name.getAdapter() != null);
        assertEquals("South", name.getAdapter().getItem(0));

        DetailsActivity details = addField(home, "12345");
        assertEquals("AddField", details.getIntent().getStringExtra("caller"));
        assertEquals(DATE_PLANTED, details.getIntent().getStringExtra("datePlanted"));
        assertEquals(FragmentAddField.getPrettyDate(DATE_PLANTED), details.getIntent().getStringExtra("prettydate"));
        // The intent gets locationid only later, once the location is saved on the server, hence
        // the wait.
        App.await(() -> details.getIntent().getStringExtra("locationid") != null);
        assertEquals("Field Planted " + FragmentAddField.getPrettyDate(DATE_PLANTED), App.text(tenDays(details), R.id.planted_date_text));
    }

    @Test
    public void addFieldRefusesAnEmptyNameOrAShortZip() throws Exception {
        App.signIn();
        HomeActivity home = home();
        View page = page(home, 0);
        fillField(page, "", "12345");
        page.findViewById(R.id.add_info_btn).performClick();
        assertEquals("Invalid field name", ShadowToast.getTextOfLatestToast());
        // The name is valid now, so the toast concerns "1234", a zip of only four digits.
        fillField(page, "North", "1234");
        page.findViewById(R.id.add_info_btn).performClick();
        assertEquals("Invalid zip code", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts any activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** An error status of the GDU server for the saved names is told, and takes the HUD down. */
    @Test
    public void addFieldTellsWhenTheServerFails() throws Exception {
        App.signIn();
        Activity splash = App.launch();
        // The switch comes after the splash screen has started but before Home is built, so Home's
        // request for saved field names is the one answered with 404.
        App.serverFails();
        page(App.open(splash, HomeActivity.class), 0);
        App.await(() -> "Some error occured while communicating with server".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tenDayForecastGduIsComputedAndSaved() throws Exception {
        Data user = App.signIn();
        View page = tenDays(addField(home(), "12345"));
        // Days 0 to 9 from today: 10 × 15 + (0 + 1 + … + 9) / 2 = 150 + 22.5 = 172.5.
        assertEquals("172.5", App.text(page, R.id.total_gdu_text));
        // Day 0 is 15 + 0 / 2 = 15.0.
        assertEquals("15.0", FragmentFieldInfo.mList.get(0).getGdu());
        awaitSaved(user);
        Datum saved = savedGdu(user).get(0);
        assertEquals("North", saved.getFieldName());
        assertEquals(DATE_PLANTED, saved.getPlantingDate());
        // The tenth day, d = 9: 15 + 9 / 2 = 19.5.
        assertEquals("19.5", saved.getDay10());
    }

    @Test
    public void tenDayForecastTellsWhenTheWeatherServiceFails() throws Exception {
        App.signIn();
        // Zip 99999 has no weather on the server, so the forecast call fails and the toast is
        // shown.
        page(addField(home(), "99999"), 0);
        App.await(() -> "Unable to get the forecast".equals(ShadowToast.getTextOfLatestToast()));
        // mList stays null when the forecast fails.
        assertNull(FragmentFieldInfo.mList);
    }

    @Test
    public void fiveDayForecastGdu() throws Exception {
        App.signIn();
        DetailsActivity details = addField(home(), "12345");
        tenDays(details);
        // Page 1 sums days 0 to 4: 5 × 15 + (0 + 1 + 2 + 3 + 4) / 2 = 75 + 5 = 80.0; it fills in
        // asynchronously, hence the wait for the text.
        awaitText(page(details, 1), R.id.total_gdu_text, "80.0");
    }

    @Test
    public void historicGduSincePlanting() throws Exception {
        App.signIn();
        DetailsActivity details = addField(home(), "12345");
        tenDays(details);
        View page = page(details, 2);
        // Page 2 sums days -3 to 0: 4 × 15 + (-3 - 2 - 1 + 0) / 2 = 60 - 3 = 57.0, with one row
        // per day.
        awaitText(page, R.id.total_gdu_text, "57.0");
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void graphDrawsTheTenDays() throws Exception {
        App.signIn();
        DetailsActivity details = addField(home(), "12345");
        tenDays(details);
        GraphView graph = page(details, 3).findViewById(R.id.graph);
        // The series is added asynchronously; its x runs 0 to 9 for the ten days and y from 15.0
        // on day 0 to 19.5 on day 9.
        App.await(() -> graph.getSeries().size() == 1);
        Series<?> series = graph.getSeries().get(0);
        assertEquals(9, series.getHighestValueX(), 0);
        assertEquals(15.0, series.getLowestValueY(), 0);
        assertEquals(19.5, series.getHighestValueY(), 0);
    }

    @Test
    public void savedHistoryOpensTheSavedForecast() throws Exception {
        Data user = App.signIn();
        tenDays(addField(home(), "12345"));
        awaitSaved(user);
        HomeActivity home = home();
        // Page 1 of a newly opened Home lists the saved GDU records, of which awaitSaved has
        // ensured there is one.
        RecyclerView list = page(home, 1).findViewById(R.id.recycler_view);
        App.await(() -> list.getChildCount() == 1);
        assertEquals("North", App.text(list.getChildAt(0), R.id.name_text));
        list.getChildAt(0).performClick();
        DetailsActivity details = App.open(home, DetailsActivity.class);
        assertEquals("History", details.getIntent().getStringExtra("caller"));
        // Opened from history, the ten-day total is computed again as 172.5.
        assertEquals("172.5", App.text(tenDays(details), R.id.total_gdu_text));
        // Still one record: opening from history saves nothing new.
        assertEquals(1, savedGdu(user).size());
        Toolbar toolbar = details.findViewById(R.id.details_toolbar);
        // The toolbar's navigation button is its ImageButton child; clicking it finishes
        // DetailsActivity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(details.isFinishing());
    }

    @Test
    public void logsOut() throws Exception {
        App.signIn();
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(HomeActivity.MENU_LOGOUT);
        App.open(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Logging out deletes the stored user row, the state in which StartTest's launch opens
        // LoginActivity.
        assertEquals(0, SplashActivity.mDatabase.getNumberOfRowsOfUserData());
    }
}
