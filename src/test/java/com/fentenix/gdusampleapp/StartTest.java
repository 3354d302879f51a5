package com.fentenix.gdusampleapp;

import com.fentenix.gdusampleapp.Activities.HomeActivity;
import com.fentenix.gdusampleapp.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensLoginWithoutAUserAndHomeWithOne() throws Exception {
        App.open(App.launch(), LoginActivity.class);
        App.signIn();
        App.open(App.launch(), HomeActivity.class);
    }
}
