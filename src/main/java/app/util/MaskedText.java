/*
 * Wraps a character sequence so that reading it through the CharSequence interface gives a masked
 * view. charAt, length, toString and subSequence all go through maskedCharAt, while the raw text
 * stays in the public source field. The Companion masks plain strings separately, using asterisks
 * and a fixed-width middle.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MaskedText implements CharSequence {
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);
    public final CharSequence source;

    public MaskedText(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "source");
        this.source = charSequence;
    }

    public int maskedLength() {
        return this.source.length();
    }

    // Shows the first and last four characters and masks the rest; short texts are fully masked.
    public char maskedCharAt(int i) {
        // A length of 8 or less masks every position with character code 8226, so no character is
        // shown.
        if (this.source.length() <= 8) {
            return 8226;
        }
        boolean z = false;
        // For a length of 10 the upper bound is 10 - 4 - 1 = 5, so indexes 0 to 3 and 6 to 9 are
        // shown and indexes 4 and 5 are masked.
        if (i < 4 || i > (this.source.length() - 4) - 1) {
            z = true;
        }
        return z ? this.source.charAt(i) : 8226;
    }

    /**
     * Builds the result through charAt instead of copying source, so the string is the masked form
     * and never the raw text.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.source.length(); i++) {
            sb.append(charAt(i));
        }
        return sb.toString();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The middle is always exactly four asterisks, whatever the length, so "abcdefghij"
         * becomes "abcd****ghij" and the output hides the true length. Null or empty input gives
         * an empty string, and lengths 1 to 8 give eight asterisks.
         */
        public final String mask(String str) {
            if (str == null || str.length() == 0) {
                return "";
            }
            if (str.length() <= 8) {
                return ExtensionsKt.repeatChar('*', 8);
            }
            String substring = str.substring(0, 4);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            String repeatChar = ExtensionsKt.repeatChar('*', 4);
            String substring2 = str.substring(str.length() - 4, str.length());
            Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
            return substring + repeatChar + substring2;
        }
    }

    @Override
    public final char charAt(int i) {
        return maskedCharAt(i);
    }

    @Override
    public final int length() {
        return maskedLength();
    }

    @Override
    public CharSequence subSequence(int i, int i2) {
        // Slices the masked string, so the indexes refer to masked positions.
        return toString().subSequence(i, i2);
    }
}
