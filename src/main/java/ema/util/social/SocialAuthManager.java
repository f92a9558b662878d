/*
 * Hands out social sign-in delegates by integer auth type, creating each delegate lazily and
 * caching it in a static field shared across the process. getDelegate picks Facebook for type 1
 * and Google for type 2; any other type, or a null context, yields null. Creation runs under one
 * shared lock, so concurrent first calls build only one instance of each delegate. Building the
 * Google delegate first initialises the AuthProviderManager singleton, which the new delegate then
 * wraps.
 */
package ema.util.social;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;

import com.dordezo.passwarden.R;
import ema.util.MetaDataUtils;
import app.auth.facebook.FacebookAuthDelegate;
import app.auth.facebook.FacebookLoginManager;
import app.auth.providers.AuthProviderManager;
import app.auth.providers.GoogleAuthProvider;
import app.auth.providers.GoogleAuthResultListener;
import app.auth.providers.ProviderAuthDelegate;

public final class SocialAuthManager {

    public static final SocialAuthManager INSTANCE = new SocialAuthManager();
    /**
     * TAG is derived from INSTANCE, so INSTANCE must stay declared above it; with the order
     * reversed, INSTANCE would still be null here and class initialisation would throw.
     */
    public static final String TAG = INSTANCE.getClass().getSimpleName();
    public static final Object LOCK = new Object();
    public static FacebookAuthDelegate facebookDelegate;
    public static ProviderAuthDelegate googleDelegate;

    public KSSocialAuthDelegate getDelegate(int socialAuthType, Context context) {
        if (context == null) return null;

        switch (socialAuthType) {
            case 1:
                return getFacebookDelegate();

            case 2:
                return getGoogleDelegate(context);

            default:
                return null;
        }
    }

    public FacebookAuthDelegate getFacebookDelegate() {
        String message = "getFacebookAuthDelegate=" + facebookDelegate;
        synchronized (LOCK) {
            // The null check sits inside the lock so that two threads racing on the first call
            // cannot both create a delegate.
            if (facebookDelegate == null) {
                facebookDelegate = new FacebookAuthDelegate(FacebookLoginManager.getInstance());
            }
        }
        return facebookDelegate;
    }

    public ProviderAuthDelegate getGoogleDelegate(@NonNull Context context) {
        String message = "getGoogleAuthDelegate=" + googleDelegate;
        synchronized (LOCK) {
            if (googleDelegate == null) {
                // Both branches make the same init call, so neither the meta-data flag nor the
                // XAuth check changes which provider is set up.
                if (!MetaDataUtils.getBooleanMetaData(context, context.getString(R.string.ema_metadata_key_force_use_google_native)) &&
                        !SXDevAppInfoManager.isSuitableForXAuth())  {
                    AuthProviderManager.getInstance().init(context, new GoogleAuthResultListener(context), new GoogleAuthProvider(context));
                }
                else {
                    AuthProviderManager.getInstance().init(context, new GoogleAuthResultListener(context), new GoogleAuthProvider(context));
                }
                // Only the first call's context is used for setup; later calls return the cached
                // delegate whatever context they pass.
                googleDelegate = new ProviderAuthDelegate(AuthProviderManager.getInstance());
            }
        }
        return googleDelegate;
    }
}
