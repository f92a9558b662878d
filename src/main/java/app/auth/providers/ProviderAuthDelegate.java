/*
 * Adapts AuthProviderManager to the KSSocialAuthDelegate contract with blocking calls.
 * startSocialAuthorizationFlow passes a ProviderAuthResult to the manager's login and waits on a
 * semaphore until a callback releases it. It then returns a Response with credentials, a cancelled
 * Response, or null. logout waits the same way for the provider's logout callback, and the
 * manager's choice of provider also decides the reported social login version.
 */
package app.auth.providers;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

import ema.util.social.SocialAuthListener;

import java.util.concurrent.Semaphore;

public class ProviderAuthDelegate extends KSSocialAuthDelegate {

    public final AuthProviderManager manager;

    public String userLogin;

    public ProviderAuthDelegate(AuthProviderManager manager) {
        this.manager = manager;
    }

    public class ProviderAuthResult implements SocialAuthListener {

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
        public void onAuthSucceeded(OauthCredentials credentials, String email) {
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
        return 2;
    }

    @Override
    public int getSocialLoginVersion() {
        // Returns 4 when the provider is the GoogleAuthResultListener that init picks when no
        // GoogleAuthProvider is given. Returns 3 for a GoogleAuthProvider, or when there is no
        // provider at all, since instanceof is false for null.
        if(manager.getProvider() instanceof GoogleAuthResultListener) {
            return 4;
        } else {
            return 3;
        }
    }

    @Override
    @Nullable
    public String getUserLogin() {
        return userLogin;
    }

    @Override
    public void logout() {

        // The permit is taken at once, so the second acquire blocks until the provider's logout
        // callback releases it. With GoogleAuthProvider, that happens only after its sign-out and
        // revoke tasks complete.
        Semaphore semaphore = new Semaphore(1);

        try {

            semaphore.acquire();
            cleanLastResponse();

            manager.logout(semaphore::release);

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
            // Each callback stores its result before releasing, so the fields are set when the
            // waiting thread reads them after the second acquire.
            ProviderAuthResult result = new ProviderAuthResult() {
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
            manager.login(result);

            semaphore.acquire();

            // Checked in order, credentials first and then the cancel flag. A non-cancelled
            // failure or an interrupt returns null.
            if (result.getCredentials() != null) {
                Response response = new Response(result.getCredentials(), result.getEmail());
                // Taken from the result's email, whereas FacebookAuthDelegate uses the Response's
                // user email.
                userLogin = result.getEmail();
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
