package app.ui.inject.passwordstrength;

import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that assigns a checker from its provider to the password strength view's
 * passwordStrengthMeter field; injectChecker can also set that field directly.
 */
public final class PasswordStrengthViewInjector implements MembersInjector<PWPasswordStrengthView> {
    private final Provider<PasswordStrengthChecker> checkerProvider;

    public PasswordStrengthViewInjector(Provider<PasswordStrengthChecker> checkerProvider) {
        this.checkerProvider = checkerProvider;
    }

    @Override
    public void injectMembers(PWPasswordStrengthView instance) {
        injectChecker(instance, checkerProvider.get());
    }

    public static void injectChecker(PWPasswordStrengthView view, PasswordStrengthChecker checker) {
        view.passwordStrengthMeter = checker;
    }
}
