/*
 * Adapts MasterPasswordDialog.handleRecoveryKey into an RxJava Consumer so it can be subscribed to
 * a stream. Each of the twelve values fixed at construction is stored in a final field and passed
 * through unchanged on every emission.
 */
package app.util;

import android.content.DialogInterface;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.CryptoFacade;
import app.billing.PreferencesManager;

import io.reactivex.functions.Consumer;

/**
 * Captures every argument for handleRecoveryKey and passes the received item along as the last
 * argument.
 */
public final class VaultActionConsumer implements Consumer {
    public final BaseView baseView;
    public final MasterPasswordDialog presenter;
    public final BaseActivity activity;
    public final boolean showProgress;
    public final boolean closeOnFinish;
    public final boolean forceRefresh;
    public final DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnCancelListener cancelListener;
    public final PWFacade facade;
    public final CryptoFacade accountManager;
    public final PreferencesManager preferencesManager;
    public final String itemId;

    public VaultActionConsumer(BaseView baseView, MasterPasswordDialog presenter, BaseActivity activity, boolean showProgress, boolean closeOnFinish, boolean forceRefresh, DialogInterface.OnClickListener positiveListener, DialogInterface.OnCancelListener cancelListener, PWFacade facade, CryptoFacade accountManager, PreferencesManager preferencesManager, String itemId) {
        this.baseView = baseView;
        this.presenter = presenter;
        this.activity = activity;
        this.showProgress = showProgress;
        this.closeOnFinish = closeOnFinish;
        this.forceRefresh = forceRefresh;
        this.positiveListener = positiveListener;
        this.cancelListener = cancelListener;
        this.facade = facade;
        this.accountManager = accountManager;
        this.preferencesManager = preferencesManager;
        this.itemId = itemId;
    }

    @Override
    public final void accept(Object it) {
        // The raw Consumer receives an Object, so the cast throws ClassCastException for any
        // emitted item that is not a String; a null item reaches handleRecoveryKey as null.
        MasterPasswordDialog.handleRecoveryKey(
            this.baseView, this.presenter, this.activity, 
            this.showProgress, this.closeOnFinish, this.forceRefresh, 
            this.positiveListener, this.cancelListener, this.facade, this.accountManager, this.preferencesManager, this.itemId, (String) it);
    }

}
