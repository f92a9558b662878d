/*
 * Base for presenters that hold a view, the app's facades and billing managers, and an RxJava
 * CompositeDisposable whose lifetime depends on the kind of view. For an activity view the
 * container lives from onCreate to onViewDetach, and for a fragment view from onViewAttach to
 * onViewDestroy. attachView must run before onCreate and onViewAttach, since both ask
 * view.isFragment(). A null view counts as an activity in onCreate and as a fragment in
 * onViewDestroy. Errors are logged, then dropped, turned into a re-auth request, or shown as
 * messages or a dialog.
 */
package app.presenter.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AlertDialog;

import com.evernote.android.state.StateSaver;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.exceptions.PWCantFoundKeyPairPWException;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException;
import com.dordezo.passwarden.repository.exceptions.PWIgnoreThisException;
import com.dordezo.passwarden.repository.exceptions.PWNeedLogoutException;
import com.dordezo.passwarden.repository.exceptions.PWPurchaseException;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.ErrorMessages;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import app.util.UiHelper;

import io.reactivex.exceptions.CompositeException;

import kotlin.KotlinNullPointerException;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePresenter<V extends PresenterView> implements Presenter<V> {

    /**
     * Simple name of the runtime subclass, not of BasePresenter, so each concrete presenter logs
     * errors under its own name.
     */
    public final String TAG;

    public final PWFacade facade;

    public final KSFacade ksFacade;

    public final PreferencesManager preferencesManager;

    public final PurchaseManager purchaseManager;

    public V view;

    /**
     * True from construction until onViewAttach, and set true again by onViewDestroy; onViewDetach
     * leaves it unchanged.
     */
    public boolean isWithoutView;

    /**
     * Null outside the lifetime windows described above, so getDisposables can return null and
     * callers must not assume a live container.
     */
    public CompositeDisposable disposables;

    public BasePresenter(
            PWFacade facade,
            KSFacade ksFacade,
            PreferencesManager preferencesManager,
            PurchaseManager purchaseManager
    ) {
        this.facade = facade;
        this.ksFacade = ksFacade;
        this.preferencesManager = preferencesManager;
        this.purchaseManager = purchaseManager;
        TAG = getClass().getSimpleName();
        isWithoutView = true;
    }

    @CallSuper
    @Override
    public void onCreate() {
        // A presenter with no view yet, or with an activity view, gets its container here; a
        // fragment-backed presenter gets a fresh one on every onViewAttach instead.
        if (view == null || (view != null && !view.isFragment())) {
            this.disposables = new CompositeDisposable();
        }
    }

    @CallSuper
    @Override
    public void onViewDestroy() {
        isWithoutView = true;
        // Disposing cancels every subscription still held. Setting the field to null means later
        // getDisposables calls return null rather than a container that has already been disposed.
        if (view == null || view.isFragment()) {
            if (disposables != null) {
                this.disposables.dispose();
            }
            this.disposables = null;
        }
    }

    @Override
    @CallSuper
    public void onStart() {
    }

    @Override
    @CallSuper
    public void onResume() {
    }

    @Override
    @CallSuper
    public void onPause() {

    }

    @Override
    @CallSuper
    public void onStop() {
    }

    @CallSuper
    @Override
    public void attachView(@NotNull V contractView) {
        view = contractView;
    }

    @Override
    public void onViewAttach() {
        isWithoutView = false;
        // Fragment counterpart of onCreate: a new container is created each time the fragment's
        // view is attached.
        if (view != null && view.isFragment()) {
            this.disposables = new CompositeDisposable();
        }
    }

    @Override
    public void onViewDetach() {
        // Activity counterpart of onViewDestroy: subscriptions end when the view detaches, and the
        // field is cleared.
        if (view != null && !view.isFragment()) {
            if (disposables != null) {
                this.disposables.dispose();
            }
            this.disposables = null;
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void saveState(@NotNull Bundle outState) {
        // StateSaver writes the presenter's state-annotated fields into the bundle; restoreState
        // reads them back into this same presenter.
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    public String getTag() {
        return TAG;
    }

    public final PWFacade getFacade() {
        return facade;
    }

    public final KSFacade getKsFacade() {
        return ksFacade;
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public final PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    public final boolean isWithoutView() {
        return isWithoutView;
    }

    public final V getView() {
        return view;
    }

    public final void showToast(@NotNull String text) {
        // When no view is attached, UiHelper receives a null activity.
        UiHelper.INSTANCE.showToastAsync(view != null ? view.getBaseActivity() : null, text);
    }

    /**
     * Recurses into a CompositeException and treats it as ignorable if any inner error is, even if
     * the others are not. PWPurchaseException counts only for codes 1, 4 and 5; any other code
     * falls through to the later checks and returns false.
     */
    public final boolean isIgnorableError(Throwable exception) {
        if (exception instanceof CompositeException) {
            for (Throwable item : ((CompositeException) exception).getExceptions()) {
                if (isIgnorableError(item)) return true;
            }
            return false;
        }

        if (exception instanceof PWIgnoreThisException)
            return true;

        if (exception instanceof PWNeedLogoutException)
            return true;

        if (exception instanceof PWPurchaseException) {
            PWPurchaseException pwPurchaseException = (PWPurchaseException) exception;
            if (pwPurchaseException.getCode() == 5
                    || pwPurchaseException.getCode() == 1
                    || pwPurchaseException.getCode() == 4)
                return true;
        }

        if (exception instanceof KotlinNullPointerException)
            return true;

        if (exception instanceof PWCryptoModuleNullException)
            return true;

        return false;
    }

    // Fills in default values for the arguments whose bit is set in mask.
    public static AlertDialog showErrorDialogToUser(
            BasePresenter<?> presenter,
            Throwable exception,
            Function0<Unit> okClick,
            Function0<Unit> cancelClick,
            String okButtonText,
            String cancelButtonText,
            int mask,
            Object superCallMarker) {
        // A non-null marker is rejected, so callers pass null.
        if (superCallMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showErrorDialogToUser");
        }
        // Only mask bits 4, 8 and 16 are read, so exception and okClick always pass through
        // unchanged. For example, mask 28 (4+8+16) drops the cancel callback and takes both button
        // labels from R.string.OK_BUTTON and R.string.CANCEL.
        return presenter.showErrorDialogToUser(
                exception,
                okClick,
                (mask & 4) != 0 ? null : cancelClick,
                (mask & 8) != 0 ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.OK_BUTTON)) : okButtonText,
                (mask & 16) != 0 ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.CANCEL)) : cancelButtonText);
    }

    @Nullable
    public AlertDialog showErrorDialogToUser(
            Throwable exception,
            Function0<Unit> okClick,
            @Nullable Function0<Unit> cancelClick,
            @NotNull String okButtonText,
            @NotNull String cancelButtonText) {

        // Logging comes before any filtering, so ignorable errors are still logged.
        ErrorMessages.logError(view != null ? view.getBaseActivity() : null, (Exception) exception, getTag());
        if (isIgnorableError(exception)) {
            return null;
        } else if (ExtensionsKt.isSpecialError(exception)) {
            if (view != null) {
                view.reauth();
            }
            return null;
        } else {
            // Mask 386 is 2+128+256, so title, items and itemsClickListener become null, while
            // cancelable stays false. The message is every error message joined with commas, so
            // ["a","b"] gives "a,b". A cancel listener is attached only when cancelClick is
            // non-null, and the method returns null when no view is attached.
            return view != null ? PresenterView.DefaultImpls.showAlertDialog$default(
                    view,
                    false,
                    null,
                    TextUtils.join(",", ErrorMessages.getErrorMessages(exception)),
                    okButtonText,
                    (dialog, which) -> {
                        // The dialog is dismissed before the caller's callback runs, so the
                        // callback never sees it open.
                        dialog.dismiss();
                        okClick.invoke();
                    },
                    cancelButtonText,
                    cancelClick == null
                            ? null : (dialog, which) -> {
                        dialog.dismiss();
                        cancelClick.invoke();
                    },
                    null, null, 386, null) : null;
        }
    }

    /**
     * Logs the error.
     * if the error is ignorable, nothing else is done
     * otherwise its messages are shown on the view, and the view is asked to
     * re-authenticate when the error requires it
     *
     * @param exception exception
     */
    @CallSuper
    public void showErrorToUser(Throwable exception) {
        ErrorMessages.logError(view != null ? view.getBaseActivity() : null, (Exception) exception, getTag());
        if (isIgnorableError(exception)) {
            return;
        }
        for (String errorMessage : ErrorMessages.getErrorMessages(exception)) {
            // Empty messages are skipped, and each non-empty one goes to the view in a separate
            // showError call.
            if (errorMessage.length() > 0) {
                if (view != null) {
                    view.showError(errorMessage);
                }
            }
        }
        // Re-authentication is requested after the messages are shown. Unlike the dialog variant,
        // special errors still show their messages first, and a missing key pair also triggers
        // re-authentication.
        if (ExtensionsKt.isSpecialError(exception)
                || exception instanceof PWCantFoundKeyPairPWException) {
            if (view != null) {
                view.reauth();
            }
        }
    }
}
