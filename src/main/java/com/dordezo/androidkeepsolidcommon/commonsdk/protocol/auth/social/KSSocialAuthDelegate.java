/*
 * Base class for one social sign-in provider. A subclass reports its provider through getOauthType
 * and runs the actual sign-in in startSocialAuthorizationFlow. performAuthorization calls that
 * flow and keeps its result as the last response, which callers can read, replace or clear later.
 * getOauthAlias and getSocialLoginVersion turn the provider code into a fixed name and number, and
 * throw for the custom code, so a custom subclass must override both. Response bundles the
 * credentials, an optional email and a cancelled flag.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class KSSocialAuthDelegate {
    private static final String LOG_TAG = KSSocialAuthDelegate.class.getSimpleName();

    /**
     * Provider codes that getOauthType returns; OAUTH_CUSTOM marks a provider for which the base
     * class has no alias or version.
     */
    public final static int OAUTH_CUSTOM = 0;
    public final static int OAUTH_FACEBOOK = 1;
    public final static int OAUTH_GOOGLE = 2;
    public final static int OAUTH_APPLE = 3;
    /**
     * With SOURCE retention the IntDef only lets lint check that annotated ints come from these
     * four constants; nothing checks at runtime, which is why the switches below still need
     * default branches.
     */
    @IntDef({OAUTH_CUSTOM, OAUTH_FACEBOOK, OAUTH_GOOGLE, OAUTH_APPLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OAuthType {
    }

    /**
     * Result of the latest performAuthorization or setLastOauthResponse; null at first and after
     * cleanLastResponse.
     */
    private Response lastOauthResponse;

    @OAuthType
    public abstract int getOauthType();


    public void cleanLastResponse() {
        lastOauthResponse = null;
    }

    public abstract void logout();

    /**
     * Calls the subclass flow directly and stores whatever it returns, null or a cancelled
     * Response included, replacing the previous result before returning it.
     */
    public Response performAuthorization() {
        lastOauthResponse = startSocialAuthorizationFlow();
        String logMess = "performAuthorization=" + lastOauthResponse;

        return lastOauthResponse;
    }

    public abstract Response startSocialAuthorizationFlow();

    public void setLastOauthResponse(@Nullable Response lastOauthResponse) {
        String logMess =  "setLastOauthResponse=" + lastOauthResponse;
        this.lastOauthResponse = lastOauthResponse;
    }

    @Nullable
    public Response getLastResponse() {
        return lastOauthResponse;
    }

    @Nullable
    public abstract String getUserLogin();

    /**
     * Example: OAUTH_GOOGLE yields "googleplus". Any int outside the four constants falls to
     * default and yields an empty string.
     */
    public String getOauthAlias() {

        switch (getOauthType()) {
            case OAUTH_FACEBOOK:
                return "facebook";
            case OAUTH_GOOGLE:
                return "googleplus";
            case OAUTH_APPLE:
                return "apple";
            case OAUTH_CUSTOM:
                throw new UnsupportedOperationException("You must override this method for custom OAUTH type!");
            default:
                return "";
        }


    }

    /**
     * Same mapping pattern as getOauthAlias: Facebook 2, Google 4, Apple 1, an unknown code -1,
     * and the custom code throws unless overridden.
     */
    public int getSocialLoginVersion() {

        switch (getOauthType()) {
            case OAUTH_FACEBOOK:
                return 2;
            case OAUTH_GOOGLE:
                return 4;
            case OAUTH_APPLE:
                return 1;
            case OAUTH_CUSTOM:
                throw new UnsupportedOperationException("You must override this method for custom OAUTH type!");
            default:
                return -1;
        }

    }

    /**
     * Value holder with no setters; userCancelled separates a dismissed sign-in from one that
     * produced credentials.
     */
    public static class Response {
        private OauthCredentials oauthcredentials;
        @Nullable
        private String userEmail;
        private boolean userCancelled;

        /**
         * The two-argument form always records the sign-in as not cancelled.
         */
        public Response(OauthCredentials oauthCredentials, @Nullable String userEmail) {
            this(oauthCredentials, userEmail, false);
        }

        public Response(OauthCredentials oauthCredentials, @Nullable String userEmail, boolean userCancelled) {
            this.oauthcredentials = oauthCredentials;
            this.userEmail = userEmail;
            this.userCancelled = userCancelled;
        }

        public OauthCredentials getOauthcredentials() {
            return oauthcredentials;
        }

        @Nullable
        public String getUserEmail() {
            return userEmail;
        }

        public boolean isUserCancelled() {
            return userCancelled;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "oauthcredentials=" + oauthcredentials +
                    ", userEmail='" + userEmail + '\'' +
                    ", userCancelled=" + userCancelled +
                    '}';
        }
    }
}
