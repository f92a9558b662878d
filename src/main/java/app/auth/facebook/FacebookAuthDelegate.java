/*
 * Adapts FacebookLoginManager to the KSSocialAuthDelegate contract by turning its asynchronous
 * listener callbacks into blocking calls. startSocialAuthorizationFlow hands a FacebookAuthResult
 * to the login manager and waits on a semaphore until a callback releases it. It then builds a
 * Response and records the login email. logout waits the same way for the manager's logout
 * callback, so both calls block their thread until the callback arrives.
 */
package app.auth.facebook;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

import ema.util.social.SocialAuthListener;

import java.util.concurrent.Semaphore;

public class FacebookAuthDelegate extends KSSocialAuthDelegate {

    public final FacebookLoginManager loginManager;

    public String userLogin;

    public FacebookAuthDelegate(FacebookLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Collects the outcome of one login attempt. The anonymous subclass in
     * startSocialAuthorizationFlow releases the semaphore after each field update, so the fields
     * are already set when the waiting thread reads them.
     */
    public class FacebookAuthResult implements SocialAuthListener {

        public boolean cancelled = false;
        public OauthCredentials credentials;
        public String email;

        public OauthCredentials getCredentials() {
            return credentials;
        }

        public String getEmail() {
            return email;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void onAuthSucceeded(OauthCredentials credentials, @Nullable String email) {
            this.credentials = credentials;
            this.email = email;
        }

        @Override
        public void onAuthFinished(boolean userCancelled) {
            this.cancelled = userCancelled;
        }

    }

    @Override
    public int getOauthType() {
        return 1;
    }

    @Override
    @Nullable
    public String getUserLogin() {
        return userLogin;
    }

    @Override
    public void logout() {

        // The single permit is taken at once, so the second acquire blocks until the callback
        // releases it. FacebookLoginManager.logout calls back synchronously, so here the release
        // comes first and the second acquire returns at once.
        Semaphore semaphore = new Semaphore(1);

        try {

            semaphore.acquire();
            cleanLastResponse();

            loginManager.logout(semaphore::release);

            semaphore.acquire();

        } catch (InterruptedException e) {

            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    @Override
    public Response startSocialAuthorizationFlow() {

        Semaphore semaphore = new Semaphore(1);

        try {

            semaphore.acquire();
            FacebookAuthResult result = new FacebookAuthResult() {
                @Override
                public void onAuthSucceeded(OauthCredentials credentials, String email) {
                    super.onAuthSucceeded(credentials, email);
                    semaphore.release();
                }

                @Override
                public void onAuthFinished(boolean userCancelled) {
                    super.onAuthFinished(userCancelled);
                    semaphore.release();
                }
            };
            loginManager.login(result);

            semaphore.acquire();

            // Credentials are checked before the cancel flag. A failure reported as
            // onAuthFinished(false) matches neither branch and falls through to return null, as
            // does an interrupt.
            if (result.getCredentials() != null) {
                Response response = new Response(result.getCredentials(), result.getEmail());
                userLogin = response.getUserEmail();
                return response;
            } else if (result.isCancelled()) {
                Response response = new Response(null, null, true);
                // A cancel clears the stored login, so getUserLogin returns null afterwards.
                userLogin = null;
                return response;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        return null;
    }
}
