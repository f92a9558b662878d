/*
 * On first creation it starts sign-in through whichever provider AuthProviderManager holds at that
 * moment, if that provider is a GoogleAuthProvider. The result that comes back goes to a provider
 * looked up again at that time, and the activity then closes.
 */
package com.dordezo.sdk.emaui.utils.social.google;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.providers.AuthProvider;
import app.auth.providers.AuthProviderManager;
import app.auth.providers.GoogleAuthProvider;

/**
 * Hosts Google sign-in for GoogleAuthProvider.login, which starts it from the application
 * context: it runs the provider's sign-in and hands the result back to it.
 */
public final class GoogleNativeHelperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity does not start a second sign-in.
        if (savedInstanceState == null) {
            AuthProvider provider = AuthProviderManager.getInstance().getProvider();
            if (provider instanceof GoogleAuthProvider) {
                ((GoogleAuthProvider) provider).signIn(this);
            } else {
                // With no Google provider there is no sign-in to host, so the activity closes at
                // once.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The provider is looked up again rather than kept in a field, so the provider current
        // when the result arrives is the one that receives it.
        AuthProvider provider = AuthProviderManager.getInstance().getProvider();
        if (provider instanceof GoogleAuthProvider) {
            ((GoogleAuthProvider) provider).onActivityResult(requestCode, resultCode, data);
        }
        // Closes whether or not a Google provider took the result, so the helper never stays on
        // screen.
        finish();
    }
}
