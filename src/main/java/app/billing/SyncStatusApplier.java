/*
 * Adapts PWFacade.saveUserInfo to an RxJava Function. apply casts its input to PWAccountStatus,
 * stores it through the facade, and passes the same object on unchanged; a value of another type
 * fails the cast.
 */
package app.billing;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.passwarden.repository.PWFacade;

import app.keychain.model.PWAccountStatus;

import io.reactivex.functions.Function;

public final class SyncStatusApplier implements Function {
    public final PWFacade facade;

    public SyncStatusApplier(PWFacade pwFacade) {
        this.facade = pwFacade;
    }

    @Override
    public final Object apply(Object value) throws KSException {
        facade.saveUserInfo((PWAccountStatus)value);
        return (PWAccountStatus)value;
    }
}
