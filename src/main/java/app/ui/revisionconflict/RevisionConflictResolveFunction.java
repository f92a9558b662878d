package app.ui.revisionconflict;

import com.dordezo.passwarden.repository.exceptions.PWNeedPopBackStackException;
import com.dordezo.passwarden.repository.exceptions.PWPermissionException;

import io.reactivex.functions.Function;

import kotlin.Pair;

/**
 * Wraps the presenter so its record-pair check can be passed wherever a Function is expected.
 */
public final class RevisionConflictResolveFunction implements Function {
    public final ConflictPresenter presenter;

    public RevisionConflictResolveFunction(ConflictPresenter presenter) {
        this.presenter = presenter;
    }

    // Hands the value to the presenter's check and passes it on unchanged.
    @Override
    public final Object apply(Object o) throws PWNeedPopBackStackException, PWPermissionException {
        // Throws ClassCastException if the input is not a Pair.
        Pair value = (Pair) o ;
        // If the check throws, the exception propagates and the value is not passed on.
        ConflictPresenter.checkRecordPair(presenter,value);
        return value;
    }
}
