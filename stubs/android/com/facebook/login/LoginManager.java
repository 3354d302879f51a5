// Stand-in for Facebook's SDK (see com.facebook.FacebookSdk): sign-in opens the sign-in screen for
// a result, an Intent with the action SIGN_IN that nothing here answers but whoever plays the user,
// with RESULT_OK and the account's "id" and "name" as extras, or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String SIGN_IN = "com.facebook.SIGN_IN";
    public static final int REQUEST_CODE = 100;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** No session is kept, so there is nothing to end. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent signIn = new Intent(SIGN_IN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(signIn, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
    }
}
