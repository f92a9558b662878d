/*
 * Gives Facebook's SDK an activity to run its login in, then passes the result to
 * FacebookLoginManager's callback manager and closes.
 */
package com.dordezo.sdk.emaui.utils.social.fb;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;

import app.auth.facebook.FacebookLoginManager;

/**
 * Hosts the Facebook login that FacebookLoginManager.performLogin starts from the application
 * context; the outcome goes to the manager's callbacks.
 */
public final class FacebookHelperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting only on first creation keeps a recreated activity from starting a second login.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, FacebookLoginManager.getInstance().permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity finishes after handing over any result.
        FacebookLoginManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
