package app.ui.revisionconflict;

import com.dordezo.passwarden.repository.exceptions.PWNeedPopBackStackException;
import com.dordezo.passwarden.repository.exceptions.PWPermissionException;

import l.a.e0.g_2;

import o.h_2;

/**
 * Wraps the presenter so its record-pair check can be passed wherever a g_2 is expected.
 */
public final class RevisionConflictResolveFunction implements g_2 {
    public final ConflictPresenter presenter;

    public RevisionConflictResolveFunction(ConflictPresenter presenter) {
        this.presenter = presenter;
    }

    // Hands the value to the presenter's check and passes it on unchanged.
    @Override
    public final Object apply(Object o) throws PWNeedPopBackStackException, PWPermissionException {
        // Throws ClassCastException if the input is not an h_2.
        h_2 value = (h_2) o ;
        // If the check throws, the exception propagates and the value is not passed on.
        ConflictPresenter.checkRecordPair(presenter,value);
        return value;
    }
}
