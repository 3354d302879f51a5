/*
 * Robolectric tests of the account flows against the GDU server reached through RetrofitClient:
 * email sign-in, Facebook sign-in, registration, activation by mailed code, and password reset by
 * pin. Tests drive the screens by typing and clicking and wait for asynchronous answers with
 * App.await. Account setup and status checks call GDUApi directly and synchronously with
 * execute(), and App.server().lastCode supplies the code the server issued last. Each test makes a
 * fresh email, and App.settle runs after every test.
 */
package com.fentenix.gdusampleapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.fentenix.gdusampleapp.Activities.CodeActivity;
import com.fentenix.gdusampleapp.Activities.ForgotPasswordActivity;
import com.fentenix.gdusampleapp.Activities.HomeActivity;
import com.fentenix.gdusampleapp.Activities.LoginActivity;
import com.fentenix.gdusampleapp.Activities.RegisterActivity;
import com.fentenix.gdusampleapp.Activities.SplashActivity;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * nanoTime makes each address new within a run, so registering meets an existing account only
     * when a test reuses one on purpose.
     */
    private static String newEmail() {
        return "farmer" + System.nanoTime() + "@example.com";
    }

    /** An account registered and activated with the GDU server; returns its email. */
    private static String account(String password) throws IOException {
        // The direct calls below go through RetrofitClient.service, so the app is launched first;
        // the activity it starts is taken off the queue and not used.
        shadowOf(App.launch()).getNextStartedActivity();
        String email = newEmail();
        // execute() blocks until the answer arrives, unlike the screens' enqueue. Activating with
        // the last issued code lets the account sign in; before that, the sign-in status is
        // "fail".
        String id = RetrofitClient.service.register(email, password, "Farmer").execute().body().getData().getId();
        RetrofitClient.service.activation(id, App.server().lastCode).execute();
        return email;
    }

    private static String signInStatus(String email, String password) throws IOException {
        // Only the status string is returned, "success" or "fail" in the assertions below.
        return RetrofitClient.service.loginNormal(email, password).execute().body().getStatus();
    }

    private static LoginActivity login() throws IOException {
        return App.open(App.launch(), LoginActivity.class);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        // Polls because callbacks arrive later on the main looper; an earlier toast with the same
        // text would also match.
        App.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The request was answered: its toast is shown and the progress HUD is down. */
    private static void awaitAnswer(String toast) {
        awaitToast(toast);
        // The latest dialog is taken as the HUD, which must be down once the answer is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cleared so that a later wait for the same text cannot match this toast.
        ShadowToast.reset();
    }

    /** No request went out: the progress HUD that each request shows is not up. */
    private static void assertNothingSent(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A screen that never built a dialog leaves none, which also passes.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void signIn(LoginActivity screen, String email, String password) {
        App.type(screen, R.id.email_text, email);
        App.type(screen, R.id.password_text, password);
        click(screen, R.id.sign_in_btn);
    }

    private static RegisterActivity register(String email) throws IOException {
        LoginActivity login = login();
        click(login, R.id.signup_text);
        RegisterActivity screen = App.open(login, RegisterActivity.class);
        App.type(screen, R.id.username_text, "Farmer");
        App.type(screen, R.id.email_text, email);
        App.type(screen, R.id.password_text, "secret");
        click(screen, R.id.sign_up_btn);
        return screen;
    }

    private static CodeActivity forgot(String email) throws IOException {
        LoginActivity login = login();
        click(login, R.id.forgot_password_text);
        ForgotPasswordActivity screen = App.open(login, ForgotPasswordActivity.class);
        // An unknown address goes first so the refusal is seen; only then the real one, which must
        // lead to CodeActivity.
        App.type(screen, R.id.email_text, "nobody" + email);
        click(screen, R.id.reset_btn);
        awaitToast("No account has this email");
        App.type(screen, R.id.email_text, email);
        click(screen, R.id.reset_btn);
        return App.open(screen, CodeActivity.class);
    }

    private static Intent facebook(LoginActivity screen, int result, Intent account) {
        click(screen, R.id.fb_btn);
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        // The Facebook button must start a sign-in intent; receiveResult then answers it with the
        // given result code and account extras.
        assertEquals(LoginManager.SIGN_IN, signIn.getAction());
        shadowOf(screen).receiveResult(signIn, result, account);
        return signIn;
    }

    @After
    public void settle() throws ReflectiveOperationException {
        App.settle();
    }

    @Test
    public void signsInWithEmailAndStoresTheUser() throws Exception {
        String email = account("secret");
        LoginActivity screen = login();
        signIn(screen, email, "secret");
        App.open(screen, HomeActivity.class);
        // The name stored at sign-in is the one that account gave at registration.
        assertEquals("Farmer", SplashActivity.mDatabase.getUserData().getUsername());
    }

    @Test
    public void emailSignInRefusesAWrongPasswordAndSendsNoBadInput() throws Exception {
        String email = account("secret");
        LoginActivity screen = login();
        signIn(screen, email, "wrong");
        awaitToast("Invalid email or password");
        // A malformed email and an empty password are refused by the screen itself, so no HUD
        // comes up.
        signIn(screen, "not an email", "secret");
        assertNothingSent("Invalid email");
        signIn(screen, email, "");
        assertNothingSent("Enter password");
        // None of the three attempts started a screen or stored a user.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, SplashActivity.mDatabase.getNumberOfRowsOfUserData());
    }

    @Test
    public void signsInWithFacebook() throws Exception {
        LoginActivity screen = login();
        // A unique Facebook id makes this a new account on the server.
        facebook(screen, Activity.RESULT_OK, new Intent().putExtra("id", "fb" + System.nanoTime()).putExtra("name", "Field Farmer"));
        App.open(screen, HomeActivity.class);
        assertEquals("Field Farmer", SplashActivity.mDatabase.getUserData().getUsername());
    }

    /** A refusal of the GDU server, then its error status: each is told, and no user is stored. */
    @Test
    public void facebookSignInTellsWhenTheServerRefusesOrFails() throws Exception {
        LoginActivity screen = login();
        // An empty id is refused by the server with its own message.
        facebook(screen, Activity.RESULT_OK, new Intent().putExtra("id", "").putExtra("name", "Field Farmer"));
        awaitAnswer("A Facebook id is needed");
        // From here on the server answers with an error status, which the screen reports with a
        // different toast.
        App.serverFails();
        facebook(screen, Activity.RESULT_OK, new Intent().putExtra("id", "fb" + System.nanoTime()).putExtra("name", "Field Farmer"));
        awaitAnswer("Error communicating with server");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, SplashActivity.mDatabase.getNumberOfRowsOfUserData());
    }

    @Test
    public void facebookCancelLeavesTheScreenAsItWas() throws Exception {
        LoginActivity screen = login();
        facebook(screen, Activity.RESULT_CANCELED, null);
        // Waits until the latest dialog is down, then checks that no screen was started and no
        // user was stored.
        App.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, SplashActivity.mDatabase.getNumberOfRowsOfUserData());
    }

    @Test
    public void registersAndAsksForTheCode() throws Exception {
        String email = newEmail();
        CodeActivity code = App.open(register(email), CodeActivity.class);
        // Registration marks CodeActivity with its caller, which hides the new-password field that
        // only a reset uses.
        assertEquals("RegisterActivity", code.getIntent().getStringExtra("caller"));
        assertEquals(View.GONE, code.findViewById(R.id.password_text).getVisibility());

        // The same email a second time: the server refuses it and no screen follows.
        RegisterActivity again = register(email);
        awaitToast("This email is already registered");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void activatesTheAccountWithTheMailedCode() throws Exception {
        String email = newEmail();
        CodeActivity screen = App.open(register(email), CodeActivity.class);
        // An empty code is refused on the screen, a wrong one by the server, and neither activates
        // the account.
        App.type(screen, R.id.code_text, "");
        click(screen, R.id.apply_code);
        assertNothingSent("Invalid code");
        App.type(screen, R.id.code_text, "wrong");
        click(screen, R.id.apply_code);
        awaitToast("Invalid activation code");
        assertEquals("fail", signInStatus(email, "secret"));

        // lastCode is the code the server issued at the registration above.
        App.type(screen, R.id.code_text, App.server().lastCode);
        click(screen, R.id.apply_code);
        awaitToast("Account activated! You can login now");
        // Success finishes the code screen, and the password now signs in.
        assertTrue(screen.isFinishing());
        assertEquals("success", signInStatus(email, "secret"));
    }

    /** An error status of the GDU server is told, and takes the HUD down, on both screens. */
    @Test
    public void forgotPasswordAndActivationTellWhenTheServerFails() throws Exception {
        CodeActivity code = App.open(register(newEmail()), CodeActivity.class);
        LoginActivity login = login();
        click(login, R.id.forgot_password_text);
        ForgotPasswordActivity forgot = App.open(login, ForgotPasswordActivity.class);
        // Both screens are opened, and the registration sent, before the server starts failing, so
        // only the reset and activation requests meet the error.
        App.serverFails();
        App.type(forgot, R.id.email_text, newEmail());
        click(forgot, R.id.reset_btn);
        awaitAnswer("Failure to communicate with server");
        App.type(code, R.id.code_text, "123456");
        click(code, R.id.apply_code);
        awaitAnswer("Failure to communicate with server");
    }

    @Test
    public void forgotPasswordAsksForThePinAndANewPassword() throws Exception {
        CodeActivity code = forgot(account("old"));
        assertEquals("ForgotPasswordActivity", code.getIntent().getStringExtra("caller"));
        // A reset reuses CodeActivity with its caller set, and this time the password field is
        // shown.
        assertEquals(View.VISIBLE, code.findViewById(R.id.password_text).getVisibility());
    }

    @Test
    public void changesThePasswordWithThePin() throws Exception {
        String email = account("old");
        CodeActivity screen = forgot(email);
        // Read before any other request, so it is the pin issued for the reset in forgot.
        String pin = App.server().lastCode;
        App.type(screen, R.id.password_text, "new");
        App.type(screen, R.id.code_text, "wrong");
        click(screen, R.id.apply_code);
        awaitToast("Invalid pin code");
        App.type(screen, R.id.code_text, pin);
        click(screen, R.id.apply_code);
        awaitToast("Password Changed, You can login now!");
        assertTrue(screen.isFinishing());
        // After the change the new password signs in and the old one fails.
        assertEquals("success", signInStatus(email, "new"));
        assertEquals("fail", signInStatus(email, "old"));
    }
}
