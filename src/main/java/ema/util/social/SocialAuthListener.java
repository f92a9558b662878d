package ema.util.social;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

/**
 * Listener to notify about social authorization event.
 */
public interface SocialAuthListener {
    /**
     * Notifies about completed social authorization.
     *
     * @param success true if authorization succeeded, false otherwise
     */
    void onAuthFinished(boolean success);

    /**
     * Notify about succeeded authorization.
     *
     * @param credentials user credentials
     * @param grToken     social gr token
     */
    void onAuthSucceeded(OauthCredentials credentials, @Nullable String grToken);
}
