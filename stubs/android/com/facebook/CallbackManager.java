// Stand-in for Facebook's SDK (see FacebookSdk): hands the sign-in screen's result to the callback
// registered with LoginManager.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * OK with the account's "id" and "name" signs in, a cancel cancels, OK without an account is
     * an error. Returns whether the result was the sign-in screen's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null)
            return false;
        if (resultCode == Activity.RESULT_CANCELED)
            callback.onCancel();
        else if (data == null || data.getStringExtra("id") == null)
            callback.onError(new FacebookException("No account was signed in"));
        else
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("id"), data.getStringExtra("name"))));
        return true;
    }
}
