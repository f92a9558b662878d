/*
 * Rates a password with the zxcvbn estimator plus regex checks for mixed case, digits and special
 * characters, and packs the results into a PasswordStrength value. isStrong on that value needs
 * length of at least 8, a zxcvbn score of at least 1, mixed case and a digit; special characters
 * are recorded but not required. isAsciiPrintable is a separate check that checkStrength does not
 * use.
 */
package app.ui.inject.passwordstrength;

import com.dordezo.passwarden.app.PWApplication;

import app.util.ErrorMessages;
import com.nulabinc.zxcvbn.Zxcvbn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PasswordStrengthChecker {
    public final String TAG = PasswordStrengthChecker.class.getSimpleName();
    public final Zxcvbn strengthEstimator = new Zxcvbn();
    public static final Pattern LOWERCASE_PATTERN = Pattern.compile("(.*[a-z].*)");
    public static final Pattern UPPERCASE_PATTERN = Pattern.compile("(.*[A-Z].*)");
    public static final Pattern DIGIT_PATTERN = Pattern.compile(".*\\d+.*");
    /**
     * This matches any text containing at least one character that is not an ASCII letter or digit,
     * e.g. "abc!" passes and "abc1" fails.
     */
    public static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile("(.*[^a-z0-9].*)", Pattern.CASE_INSENSITIVE);
    /**
     * Accepts only characters from space through tilde, and the + requires at least one, so an
     * empty password fails and "héllo" fails because of the accented letter.
     */
    public static final Pattern PRINTABLE_PATTERN = Pattern.compile("^[ -~]+$", Pattern.CASE_INSENSITIVE);

    public final boolean isAsciiPrintable(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        return PRINTABLE_PATTERN.matcher(password).matches();
    }

    @NotNull
    public final PasswordStrength checkStrength(@NotNull String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        Matcher uppercaseMatcher = UPPERCASE_PATTERN.matcher(password);
        Matcher lowercaseMatcher = LOWERCASE_PATTERN.matcher(password);
        int score = 0;
        try {
            // zxcvbn scores range from 0 to 4. If measuring throws, the error is logged and the
            // score stays 0, so hasMinScore and isStrong become false rather than the call
            // failing.
            score = this.strengthEstimator.measure(password).getScore();
        } catch (Exception ex) {
            ErrorMessages.logError(PWApplication.Companion.getInstance(), ex, TAG);
        }
        Matcher digitMatcher = DIGIT_PATTERN.matcher(password);
        Matcher specialCharMatcher = SPECIAL_CHARS_PATTERN.matcher(password);

        // The raw length is passed in and compared against 8 inside PasswordStrength. Mixed case
        // needs both an uppercase and a lowercase ASCII letter somewhere in the password.
        return new PasswordStrength(password.length(),
                score >= 1,
                score,
                uppercaseMatcher.matches() && lowercaseMatcher.matches(),
                digitMatcher.matches(),
                specialCharMatcher.matches());
    }


    /**
     * Immutable result of one checkStrength call. It keeps both the raw zxcvbn score and booleans
     * derived from it and from the pattern checks.
     */
    public static final class PasswordStrength {
        public final boolean minLength;
        public final boolean minScore;
        public final int score;
        public final boolean mixedCase;
        public final boolean digit;
        public final boolean specialChar;

        public final boolean hasSpecialChar() {
            return this.specialChar;
        }

        public final int getScore() {
            return this.score;
        }

        public final boolean hasDigit() {
            return this.digit;
        }

        public final boolean hasMinLength() {
            return this.minLength;
        }

        public final boolean hasMixedCase() {
            return this.mixedCase;
        }

        public final boolean hasMinScore() {
            return this.minScore;
        }

        public PasswordStrength(int length,
                                boolean hasMinScore,
                                int hasScore,
                                boolean hasMixedCase,
                                boolean hasDigit,
                                boolean hasSpecialCharacters) {
            this.score = hasScore;
            this.specialChar = hasSpecialCharacters;
            // The length threshold is inclusive: 8 characters pass, 7 fail.
            this.minLength = length >= 8;
            this.minScore = hasMinScore;
            this.mixedCase = hasMixedCase;
            this.digit = hasDigit;
        }

        // Each bit set in mask replaces the matching argument with its default value.
        public PasswordStrength(
                int length,
                boolean hasMinScore,
                int hasScore,
                boolean hasMixedCase,
                boolean hasDigit,
                boolean hasSpecialCharacters,
                int mask,
                DefaultConstructorMarker defaultConstructorMarker) {
            // Bit 1 maps to length, bit 2 to hasMinScore, up to bit 32 for special characters. For
            // example, mask 1 makes the length 0, so minLength is false whatever length was
            // passed.
            this((mask & 1) != 0 ? 0 : length,
                    (mask & 2) != 0 ? false : hasMinScore,
                    (mask & 4) != 0 ? 0 : hasScore,
                    (mask & 8) != 0 ? false : hasMixedCase,
                    (mask & 16) != 0 ? false : hasDigit,
                    (mask & 32) != 0 ? false : hasSpecialCharacters);
        }

        /**
         * specialChar is not required: "Password1" (9 characters, mixed case, a digit) is strong
         * whenever zxcvbn scores it at least 1.
         */
        public final boolean isStrong() {
            return this.minLength && this.minScore && this.mixedCase && this.digit;
        }
    }
}
