/*
 * Rx function that runs the presenter's permission check on a ValueWrapper and returns that same
 * value, so a chain stops when the check throws.
 */
package app.ui.galdenor.recordview;

import com.dordezo.passwarden.repository.exceptions.PWPermissionException;

import app.core.client.utils.ValueWrapper;

import io.reactivex.functions.Function;

/**
 * Passes the value through after the presenter has checked the permissions for it.
 */
public final class PermissionCheckFunction implements Function {
    public final VaultItemViewPresenterImpl presenter;

    public PermissionCheckFunction(VaultItemViewPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) throws PWPermissionException {
        VaultItemViewPresenterImpl presenter = this.presenter;
        ValueWrapper value = (ValueWrapper) o;
        VaultItemViewPresenterImpl.checkPermission(presenter, value);
        return value;
    }
}
