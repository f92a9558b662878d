/*
 * Dagger factory for the password strength checker. Every get or createChecker call builds a new
 * checker, and the holder shares a single factory instance among callers.
 */
package app.ui.inject.passwordstrength;

import dagger.internal.Factory;

public final class PasswordStrengthCheckerFactory implements Factory<PasswordStrengthChecker> {

    public static PasswordStrengthCheckerFactory getInstance() {
        return PasswordStrengthCheckerFactory.SingletonHolder.getInstance();
    }

    public static PasswordStrengthChecker createChecker() {
        return new PasswordStrengthChecker();
    }

    @Override
    public PasswordStrengthChecker get() {
        return createChecker();
    }

    public static final class SingletonHolder {
        public static final PasswordStrengthCheckerFactory INSTANCE = new PasswordStrengthCheckerFactory();

        public static PasswordStrengthCheckerFactory getInstance() {
            return INSTANCE;
        }
    }
}
