/*
 * Declares callbacks for token refresh, new credentials, session expiry, sign-out and reset.
 */
package app.network;

interface AuthListener {
    fun refreshToken()
    fun onCredentialsUpdated(accessToken: String, refreshToken: String, userId: String)
    fun onSessionExpired()
    fun onSignedOut()
    fun reset()
}
