/*
 * Stamps each outgoing request with the current access token and current signatures, and retries
 * it once after a token refresh. intercept sends the request through addAuthHeaders. If
 * ExtensionsKt.shouldRetry flags the response, it asks the facade's authorizer to refresh, saves
 * the account status, closes the first response and sends the request again. A refresh failure
 * that isSpecialError accepts either turns the response into a 503 copy or, with throwOnError set,
 * is rethrown. With throwOnError, the final response goes through ExtensionsKt.checkResponse,
 * whose PWAPIException escapes undeclared through sneakyThrow.
 */
package app.network;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;

import app.billing.PreferencesManager;
import app.util.ExtensionsKt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Adds auth headers to a request and refresh token if required.
 */
public final class AuthHeaderInterceptor implements Interceptor {
    public final KSFacade sdkApiFacade;
    /**
     * When true, refresh errors that isSpecialError accepts are rethrown, and every returned
     * response passes checkResponse, which may throw; when false, responses are returned as they
     * are.
     */
    public final boolean throwOnError;
    public final PreferencesManager preferencesManager;
    /**
     * May be null; then any incoming sign headers are passed on unchanged.
     */
    public final SignProvider signProvider;
    public final String LOG_TAG;

    public AuthHeaderInterceptor(
            KSFacade sdkApiFacade,
            boolean throwOnError,
            PreferencesManager preferencesManager,
            SignProvider signProvider) {
        this.sdkApiFacade = sdkApiFacade;
        this.throwOnError = throwOnError;
        this.preferencesManager = preferencesManager;
        this.signProvider = signProvider;
        this.LOG_TAG = AuthHeaderInterceptor.class.getSimpleName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        String sessionMessage = "HeaderInterceptor intercept session: " + sdkApiFacade.getAccessToken();
        String kcSignMessage = "HeaderInterceptor intercept sign KC: " + chain.request().header("X-KC-SIGN");
        String pwSignMessage = "HeaderInterceptor intercept sign PW: " + chain.request().header("X-PW-SIGN");
        response = addAuthHeaders(chain);
        if (ExtensionsKt.shouldRetry(response)) {
            boolean refreshed = true;
            try {
                sdkApiFacade.getAuthorizer().refreshToken();
            } catch (Exception e) {
                // Refresh errors that isSpecialError rejects are swallowed, and the first response
                // is kept as the result.
                if (ExtensionsKt.isSpecialError(e)) {
                    if (throwOnError) {
                        throw sneakyThrow(e);
                    }
                    // The original body moves into the 503 copy, so callers see a
                    // service-unavailable code instead of the code that triggered the retry.
                    response = withServiceUnavailable(response);

                }
                refreshed = false;
            }
            if (refreshed) {
                // The first response is closed before the retry so its body and connection are
                // released; it is not returned afterwards.
                response.close();
                try {
                    preferencesManager.saveKsAccountStatus(sdkApiFacade.getAccountManager().getUserInfo());
                } catch (Exception ignored) {
                    // the request is repeated even if the account status could not be saved
                }
                // Built again from the original chain request, so the token read inside
                // addAuthHeaders is the refreshed one; the retry happens only once.
                response = addAuthHeaders(chain);
            } else if (throwOnError) {
                checkResponse(response);
            }
        }
        if (throwOnError) {
            checkResponse(response);
        }
        return response;
    }

    public final Response addAuthHeaders(Chain chain) throws IOException {
        String accessToken = sdkApiFacade.getAccessToken();
        Request.Builder addHeader = chain.request().newBuilder()
                .addHeader("X-KS-ACCESS-TOKEN", accessToken == null ? "" : accessToken);
        CharSequence header = chain.request().header("X-KC-SIGN");
        boolean hasKcSign = header != null && header.length() != 0;
        if (hasKcSign) {
            SignProvider signProvider2 = signProvider;
            String kcSign = signProvider2 != null ? signProvider2.getKcSign() : null;
            // The incoming sign is replaced by the provider's current one. With no provider or
            // an empty sign, the incoming value is kept.
            if (kcSign != null && kcSign.length() != 0) {
                addHeader.header("X-KC-SIGN", kcSign);
            }
        }
        CharSequence header2 = chain.request().header("X-PW-SIGN");
        boolean hasPwSign = header2 != null && header2.length() != 0;
        if (hasPwSign) {
            SignProvider signProvider3 = signProvider;
            String pwSign = signProvider3 != null ? signProvider3.getPwSign() : null;
            if (pwSign != null && pwSign.length() != 0) {
                addHeader.header("X-PW-SIGN", pwSign);
            }
        }
        return chain.proceed(addHeader.build());
    }

    /**
     * Copies the response with code 503 (service unavailable).
     *
     * @param originResponse Response to copy.
     * @return New response object with code 503.
     */
    public final Response withServiceUnavailable(Response originResponse) {
        return new Response.Builder()
                .code(503)
                .request(originResponse.request())
                .protocol(originResponse.protocol())
                .message(originResponse.message())
                .body(originResponse.body())
                .sentRequestAtMillis(originResponse.sentRequestAtMillis())
                .receivedResponseAtMillis(originResponse.receivedResponseAtMillis())
                .build();
    }

    // ExtensionsKt.checkResponse, its PWAPIException passed on undeclared, as sneakyThrow does.
    private static void checkResponse(Response response) {
        try {
            ExtensionsKt.checkResponse(response);
        } catch (PWAPIException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at call sites, so the erased cast does nothing and
        // the original throwable propagates unchanged; the RuntimeException return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Supplies the values that replace X-KC-SIGN and X-PW-SIGN; each getter is consulted only when
     * the request already carries a non-empty header of that name.
     */
    public static interface SignProvider {
        String getKcSign();

        String getPwSign();
    }
}
