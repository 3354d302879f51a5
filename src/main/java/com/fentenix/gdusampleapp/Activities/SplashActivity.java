package com.fentenix.gdusampleapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fentenix.gdusampleapp.Database.MainDatabase;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;

/**
 * The launcher: opens the database and the network client, then the login screen when no user is
 * stored, or the home screen when one is.
 */
public class SplashActivity extends AppCompatActivity {
    public static MainDatabase mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabase = new MainDatabase(this, null, null, 1);
        RetrofitClient.createRetrofitInstance();
        Intent i;
        if (mDatabase.getNumberOfRowsOfUserData() == 0)
            i = new Intent(SplashActivity.this, LoginActivity.class);
        else
            i = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(i);
        finish();
    }
}
