/*
 * Checks where launching leads: LoginActivity with no stored user, HomeActivity once signIn has
 * stored one, including when the app's database file already exists at version 1 with a userData
 * table of only an id column.
 */
package com.fentenix.gdusampleapp;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentenix.gdusampleapp.Activities.HomeActivity;
import com.fentenix.gdusampleapp.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensLoginWithoutAUserAndHomeWithOne() throws Exception {
        App.open(App.launch(), LoginActivity.class);
        App.signIn();
        App.open(App.launch(), HomeActivity.class);
    }

    @Test
    public void storesTheUserAfterAnUpgradeFromDatabaseVersion1() throws Exception {
        // Creates that version 1 file under the app's database name before the app first opens it,
        // and closes it so the app's own helper finds it.
        new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "gdudatabase", null, 1) {
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE userData(id INTEGER PRIMARY KEY)");
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();
        App.signIn();
        App.open(App.launch(), HomeActivity.class);
    }
}
