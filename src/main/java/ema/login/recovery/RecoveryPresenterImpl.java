/*
 * Validates the submitted login against an email pattern and, if it matches, asks the authorizer
 * to recover the password as an Rx Completable tracked in the presenter's disposables. An invalid
 * login only triggers showWrongEmail; a valid one shows progress and hides the keyboard before the
 * request, and both outcomes hide progress before reporting success or the error message to the
 * view.
 */
package ema.login.recovery;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

import ema.base.BasePresenter2;
import ema.util.Analytics;
import ema.util.rx.RxSchedulers;

import io.reactivex.Completable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;

public final class RecoveryPresenterImpl extends BasePresenter2<RecoveryView> implements RecoveryPresenter {

        public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}$", Pattern.CASE_INSENSITIVE);

    public boolean isValidEmail(String emailStr) {
        // matches() requires the whole string to fit the pattern; a null argument makes matcher()
        // throw, so callers must pass non-null input.
        Matcher matcher = EMAIL_PATTERN.matcher(emailStr);
        return matcher.matches();
    }
    
    @Override
    public void requestRecovery(final String login) {
        Analytics.getInstance().trackEvent("clicked_submit_on_forgot_password");
        
        if(!isValidEmail(login)) {
            RecoveryView view = getView();
            if(view != null) {
                view.showWrongEmail();
            }

            return;
        }

        RecoveryView view = getView();
        if(view != null) {
            view.showProgress();
        }

        view = getView();
        if (view != null) {
            view.hideKeyboard();
        }

        CompositeDisposable disposables = getDisposables();
        // recoverPassword runs only when subscribed, on the schedulers from
        // completableTransformer().
        disposables.add(Completable.fromAction(() -> KSFacade.getInstance().getAuthorizer().recoverPassword(login))
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(() -> {
                    RecoveryView resultView = getView();
                    if(resultView != null) {
                        resultView.hideProgress();
                    }

                    resultView = getView();
                    if(resultView != null) {
                        resultView.onRecoverySuccess();
                    }
                }, error -> {
                    RecoveryView resultView = getView();
                    if(resultView != null) {
                        resultView.hideProgress();
                    }

                    KSException ksError = (KSException) error;
                    resultView = getView();
                    if(resultView != null) {
                        resultView.showError(ksError.getMessage());
                    }
                }));
    }
}
