/*
 * Generates random passwords from lowercase letters plus any requested character sets, drawing
 * with SecureRandom. generatePassword builds the pool of characters through getCharactersFor and
 * fills the password. It then checks the result with containsAllSets and starts over until every
 * requested set appears. CharacterSet pairs each set with a numeric value and maps values back to
 * sets.
 */
package app.util;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PasswordGenerator {

    public final static PasswordGenerator instance = new PasswordGenerator();
    /**
     * This is built in the static block with Locale.ROOT, so the device locale cannot change how
     * the letters are upper-cased.
     */
    @SuppressLint("DefaultLocale")
    public final static String upperCaseAlphabet;

    /**
     * LOWER yields an empty string because generatePassword always adds lowercase letters itself
     * and containsAllSets substitutes them for LOWER. A null set throws NullPointerException at
     * the switch.
     */
    public final String getCharactersFor(CharacterSet characterSet) {
        String str = "";
        switch (characterSet) {
            case LOWER:
                break;
            case UPPER:
                str = PasswordGenerator.upperCaseAlphabet;
                break;
            case DIGITS:
                str = "1234567890";
                break;
            case SYMBOLS:
                str = "!@#$%^&*()";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    /**
     * Every listed set needs at least one of its characters in the password; an empty list of sets
     * returns true.
     */
    public final boolean containsAllSets(char[] passwordArray, CharacterSet[] characters) {
        for (CharacterSet character : characters) {
            String value = character == CharacterSet.LOWER ? "abcdefghijklmnopqrstuvwxyz" : getCharactersFor(character);
            boolean result = false;
            for (int j = 0; j < value.length(); j++) {
                if (ArraysKt.contains(passwordArray, value.charAt(j))) {
                    result = true;
                    break;
                }
            }

            if (result) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    public final String generatePassword(int length, PasswordGenerator.CharacterSet[] characters) throws IOException {
        if (length < 8) {
            throw new IllegalArgumentException("Password length must be >= 8");
        }
        // Lowercase letters are always in the pool, and a set listed twice doubles the weight of
        // its characters. Example: [UPPER, DIGITS] gives 26 + 26 + 10 = 62 characters.
        StringBuilder dictionaryBuilder = new StringBuilder();
        dictionaryBuilder.append("abcdefghijklmnopqrstuvwxyz");
        for (CharacterSet character : characters) {
            dictionaryBuilder.append(getCharactersFor(character));
        }
        char[] newChars = new char[length];
        String dictionaryString = dictionaryBuilder.toString();
        SecureRandom rnd = new SecureRandom();
        char ch;
        int attempts;
        for (int i2 = 0; i2 < length; i2++) {
            attempts = 0;
            // A character already in the password is drawn again once.
            do {
                ch = dictionaryString.charAt(rnd.nextInt(dictionaryString.length()));
                attempts++;
            } while (ArraysKt.contains(newChars, ch) && attempts < 2);
            newChars[i2] = ch;
        }
        // A password missing any requested set is thrown away and a whole new one is generated
        // recursively.
        return !containsAllSets(newChars, characters) ? generatePassword(length, characters) : ArraysKt.joinToString(newChars, "", "", "", -1, "...", null);
    }


    public enum CharacterSet {
        LOWER(0),
        UPPER(1),
        DIGITS(2),
        SYMBOLS(3);

        public final static CharacterSet.Companion companion = new CharacterSet.Companion(null);

        private CharacterSet(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        public static final CharacterSet[] allSets() {
            return new CharacterSet[]{CharacterSet.LOWER, CharacterSet.UPPER, CharacterSet.DIGITS, CharacterSet.SYMBOLS};
        }

        public final static class Companion {
            public Companion() {
            }

            /**
             * Returns the set whose value equals num, or LOWER for null or any unmatched value;
             * for example, fromValue(7) gives LOWER.
             */
            public final CharacterSet fromValue(Integer num) {
                for (CharacterSet set : CharacterSet.values()) {
                    int value = set.getValue();
                    if (num != null && value == num.intValue()) {
                        return set;
                    }
                }
                return CharacterSet.LOWER;
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }

        public final int value;
    }

    static {
        String str = "abcdefghijklmnopqrstuvwxyz";
        upperCaseAlphabet = str.toUpperCase(Locale.ROOT);
    }
}
