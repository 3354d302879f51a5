package com.fentenix.gdusampleapp;

import android.app.Activity;

import com.fentenix.gdusampleapp.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example, run by `mvn -B test -Dtest=LaunchApp`: the host's part. It starts the
 * stand-in server on the base URL's port with the sample weather, points the weather host at it and
 * launches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer server = new StubServer(8080, Paths.get("stubs/weather.csv"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("The app opened " + shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
        server.stop();
    }
}
