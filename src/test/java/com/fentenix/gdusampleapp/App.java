package com.fentenix.gdusampleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentenix.gdusampleapp.Activities.SplashActivity;
import com.fentenix.gdusampleapp.Model.LoginResponse.Data;
import com.fentenix.gdusampleapp.RetrofitHandler.GDUApi;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server of stubs/ on the base URL's port, with the tests' own
 * weather, and the steps of a user through the app.
 */
public class App {
    static StubServer server;

    /**
     * Started once. Zip 12345 has min 60 and max 70 + d on day d, a GDU of 15 + d / 2; zip 22222
     * has min 40 and max 90 every day, past both caps: a GDU of (86 + 50) / 2 - 50 = 18.
     */
    public static StubServer server() throws IOException {
        if (server == null) {
            StringBuilder csv = new StringBuilder();
            for (int d = -40; d <= 15; d++)
                csv.append("12345,").append(d).append(",60,").append(70 + d).append("\n22222,").append(d).append(",40,90\n");
            Path data = Files.createTempFile("weather", ".csv");
            Files.writeString(data, csv);
            server = new StubServer(8080, data);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "8080");
        }
        return server;
    }

    /** Runs the main looper, as the device would, until done or ten seconds have passed. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Lets the app's calls in flight end and their callbacks run, so that none reaches the next
     * test, whose main looper has been reset under the views that they touch. Nothing to do
     * before the app has made its network client.
     */
    public static void settle() throws ReflectiveOperationException {
        if (RetrofitClient.service == null)
            return;
        Object handler = Proxy.getInvocationHandler(RetrofitClient.service);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        do {
            await(() -> calls.runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        } while (calls.runningCallsCount() > 0);
    }

    /**
     * From now on the app's calls to the GDU server reach paths that the stand-in server doesn't
     * know, and each is answered with the error status 404.
     */
    public static void serverFails() {
        Handler main = new Handler(Looper.getMainLooper());
        RetrofitClient.service = new Retrofit.Builder().baseUrl("http://localhost:8080/").addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post).build().create(GDUApi.class);
    }

    /** The app's start, SplashActivity. */
    public static Activity launch() throws IOException {
        server();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The screen that `from` opens next, once it is opened. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A new account signed in with the GDU server and stored as the app stores it. */
    public static Data signIn() throws IOException {
        shadowOf(launch()).getNextStartedActivity();
        Data user = RetrofitClient.service.login("fb" + System.nanoTime(), "Farmer", "").execute().body().getData();
        SplashActivity.mDatabase.insertUserData(user);
        return user;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
