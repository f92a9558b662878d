package app.ui.inject.passwordstrength;

import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import dagger.MembersInjector;

public final class PasswordStrengthViewInjector implements MembersInjector<PWPasswordStrengthView> {
    /**
     * Overwrites passwordStrengthMeter; a null checker is stored as given.
     */
    public static void injectChecker(PWPasswordStrengthView view, PasswordStrengthChecker checker) {
        view.passwordStrengthMeter = checker;
    }
}
