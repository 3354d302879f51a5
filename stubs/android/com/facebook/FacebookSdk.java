// Stand-in for Facebook's SDK, a sign-in service that is not rebuilt here: no app id, key or
// network. The sign-in screen is an Intent that whoever plays the user answers (see LoginManager).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** Nothing to set up: the stand-in needs no app id. */
    public static void sdkInitialize(Context context) {
    }
}
