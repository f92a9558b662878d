/*
 * Rates a password by combining a zxcvbn strength score with regex checks for mixed case and
 * digits. evaluate runs the three patterns and the estimator on the same string and packs the
 * results into a PasswordStrength. That constructor derives the minimum-length flag and clamps the
 * score. A password is acceptable only when it has at least 8 characters and zxcvbn scores it
 * above 1; the case and digit flags are reported but play no part in acceptability.
 */
package ema.util;

import com.nulabinc.zxcvbn.Zxcvbn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"unused", "SameParameterValue"})
public final class PasswordValidator {

    public static final class PasswordStrength {

        public int score;
        public final boolean hasDigit;
        public final boolean hasMinLength;
        public final boolean isStrongScore;
        public final boolean hasMixedCase;
        public final boolean isEmpty;

        public PasswordStrength(int length, boolean strong, int score, boolean mixedCase, boolean digit, boolean empty) {
            hasMinLength = length >= 8;
            isStrongScore = strong;
            hasMixedCase = mixedCase;
            hasDigit = digit;
            isEmpty = empty;

            // Collapses the score to 0, 1 or 2: it is 0 when the password is shorter than 8,
            // otherwise zxcvbn's 0 and 1 stay as they are and anything higher becomes 2. For
            // example, length 10 with score 4 gives 2, and length 5 with score 3 gives 0.
            this.score = !hasMinLength ? 0 : score > 1 ? 2 : score;
        }

        public PasswordStrength() {
            // The no-argument form describes an empty password, and score keeps its field default
            // of 0.
            hasDigit = hasMinLength = isStrongScore = hasMixedCase = false;
            isEmpty = true;
        }

        public boolean isAcceptable() {
            return hasMinLength && isStrongScore;
        }

        public int getScore() {
            return score;
        }

        public boolean hasDigit() {
            return hasDigit;
        }

        public boolean hasMinLength() {
            return hasMinLength;
        }

        public boolean hasMixedCase() {
            return hasMixedCase;
        }

        public boolean isEmpty() {
            return isEmpty;
        }

        public boolean isStrongScore() {
            return isStrongScore;
        }
    }

    // matches() must cover the whole string, so the leading and trailing .* let the required
    // character appear anywhere.
    public static final Pattern UPPERCASE_PATTERN = Pattern.compile("(.*[A-Z].*)");
    public static final Pattern LOWERCASE_PATTERN = Pattern.compile("(.*[a-z].*)");
    public static final Pattern DIGIT_PATTERN = Pattern.compile(".*\\d+.*");

    public final Zxcvbn estimator = new Zxcvbn();

    public PasswordStrength evaluate(String password) {
        final Matcher upperCaseMatcher = UPPERCASE_PATTERN.matcher(password);
        final Matcher lowerCaseMatcher = LOWERCASE_PATTERN.matcher(password);
        final Matcher digitsMatcher = DIGIT_PATTERN.matcher(password);
        // zxcvbn scores run from 0 to 4; only 2 and above set the strong flag.
        final int score = estimator.measure(password).getScore();
        return new PasswordStrength(password.length(), score > 1,
                score,
                upperCaseMatcher.matches() && lowerCaseMatcher.matches(),
                digitsMatcher.matches(),
                password.length() == 0);
    }
}
