/*
 * Works out a card scheme from a card number's leading digits and checks or formats the number
 * using the scheme's CardType. detectCardType tries a fixed sequence of regex patterns.
 * hasValidLength and formatCardNumber rely on detectCardType and then read the detected type's
 * lengths and formatter. isValidLuhn checks the checksum on its own, without detecting a type. A
 * null or empty number counts as valid in both checks and is returned unchanged by
 * formatCardNumber.
 */
package app.util;

import app.model.enums.CardType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class CardValidator {

    public static final CardValidator instance = new CardValidator();
    public static final String logTag = instance.getClass().getSimpleName();

    /**
     * Every pattern anchors a prefix and then needs at least one more digit, so a bare prefix such
     * as "4" fails, and any space or dash in the input makes every pattern fail.
     */
    public static final Pattern visaPattern = Pattern.compile("^4\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern mastercardPattern = Pattern.compile("^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern amexPattern = Pattern.compile("^3[47][0-9]\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern discoverPattern = Pattern.compile("^6(?:011|5[0-9]{2})\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern dinersPattern = Pattern.compile("^3(?:0[0-5]|[68][0-9])\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern dinersUsCanadaPattern = Pattern.compile("^5[4-5]{1}\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern carteBlanchePattern = Pattern.compile("^30[0-5]{1}\\d+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern jcbPattern = Pattern.compile("^(?:2131|1800|35\\d{3})\\d+$", Pattern.CASE_INSENSITIVE);

    /**
     * All of these prefixes start with 4, so such numbers also match visaPattern; detectCardType
     * tests this pattern first, so they come back as VISA_ELECTRON.
     */
    public static final Pattern visaElectronPattern = Pattern.compile("^(4026|417500|4405|4508|4844|4913|4917)\\d+$", Pattern.CASE_INSENSITIVE);

    /**
     * This is the broadest pattern, matching anything that starts with 50, 56 to 58, or 6, so
     * detectCardType tries it last.
     */
    public static final Pattern maestroPattern = Pattern.compile("^((50|5[6-8]{1}|6)\\d+)$", Pattern.CASE_INSENSITIVE);

    public static final Pattern laserPattern = Pattern.compile("^(6304|6706|6709|6771)\\d+$", Pattern.CASE_INSENSITIVE);

    public static final Pattern unionPayPattern = Pattern.compile("^62\\d+$", Pattern.CASE_INSENSITIVE);

    /**
     * A number passes when its length is one of the detected type's lengths. An undetected type,
     * or a type with no length list, also passes. Example: a 17-digit number whose type lists {16}
     * returns false.
     */
    public final boolean hasValidLength(String str) {
        String message = "cardNumber=" + str;

        if (str != null && str.length() != 0) {
            CardType cardType = detectCardType(str);
            if (cardType == null) {
                return true;
            }
            int[] lengths = cardType.getLengths();
            return lengths == null || ArraysKt.contains(lengths, str.length());
        }
        return true;
    }

    /**
     * Digits are read from right to left, with the rightmost at index 0, and the number passes
     * when the adjusted sum is a multiple of ten. Example: for "79927398713", the even-index
     * digits 3,7,9,7,9,7 sum to 42, and the odd-index digits 1,8,3,2,9 become 2,7,6,4,9, summing
     * to 28; 70 % 10 == 0, so the result is true.
     */
    public final boolean isValidLuhn(String str) {
        String message = "cardNumber=" + str;

        if (str != null && str.length() != 0) {
            CharSequence reversed = StringsKt.reversed(str).toString();
            ArrayList<Integer> cardDigits = new ArrayList<>(reversed.length());
            for (int i = 0; i < reversed.length(); i++) {
                // Character.getNumericValue gives -1 for characters that have no numeric value and
                // gives values above 9 for letters, and these values go into the sum as they are.
                cardDigits.add(Character.getNumericValue(reversed.charAt(i)));
            }
            Collection<Integer> cardNumberDigits = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cardDigits, 10));
            // n counts positions, so digit holds the index from the right, not a digit's value.
            int n = 0;
            for (Integer item : cardDigits) {
                int digit = (n++);
                if (digit < 0) {
                    // reports the index overflow
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                int intDigit = item.intValue();
                // Digits at odd indices from the right are doubled, and 9 is subtracted from
                // results of 10 or more: 7 becomes 14 - 9 = 5.
                if (digit % 2 != 0) {
                    intDigit = intDigit < 5 ? 2 * intDigit : 2 * intDigit - 9;
                }
                cardNumberDigits.add(intDigit);
            }
            return CollectionsKt.sumOfInt(cardNumberDigits) % 10 == 0;
        }
        return true;
    }

    /**
     * The formatter receives the number's length and returns group sizes joined by dashes. If
     * there is no type, no formatter, or the pattern is empty, the input is returned unchanged.
     */
    public final String formatCardNumber(String str) {
        String message = "cardNumber=" + str;

        if (str == null || str.length() == 0) {
            return str;
        }
        String pattern = null;
        CardType cardType = detectCardType(str);
        if (cardType != null) {
            Function1 formatter = cardType.getFormatter();
            if (formatter != null) {
                pattern = (String) formatter.invoke(Integer.valueOf(str.length()));
            }
        }

        String message1 = "pattern=" + pattern;

        if ((pattern == null || pattern.length() == 0)) {
            return str;
        }

        StringBuilder resultBuilder = new StringBuilder(str);
        Iterable<String> patternValues = StringsKt.split(pattern, new char[]{'-'}, false, 0);
        ArrayList<Integer> groupSizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(patternValues, 10));
        for (String item : patternValues) {
            // parseInt throws NumberFormatException if any part of the pattern is not an integer.
            groupSizes.add(Integer.parseInt(item));
        }
        // A space follows every group except the last one.
        int lastGroup = groupSizes.size() - 1;
        int spaceIndex = 0;
        // Example: "4111111111111111" with the pattern "4-4-4-4" gets spaces at 4, 9 and 14,
        // giving "4111 1111 1111 1111".
        for (int n = 0; n < lastGroup; n++) {
            spaceIndex += groupSizes.get(n).intValue();
            // Insertion stops once a split point reaches the end of the text, so a short input
            // gets no trailing space: "411111" with "4-4-4-4" becomes "4111 11".
            if (resultBuilder.length() <= spaceIndex) {
                break;
            }
            resultBuilder.insert(spaceIndex, ' ');
            // Each inserted space shifts the later digits one place to the right, so the next
            // split point is moved forward by one.
            spaceIndex++;
        }
        String string = resultBuilder.toString();
        return StringsKt.trim(string).toString();
    }

    /**
     * The first matching pattern wins, so where ranges overlap, the earlier test decides. For
     * example, "6200000000000000" matches unionPayPattern before maestroPattern's leading 6 and
     * returns UNION_PAY. Unmatched input returns null.
     */
    public final CardType detectCardType(String cardNumber) {
        String message = "cardNumber=" + cardNumber;

        if (cardNumber == null || cardNumber.length() == 0) {
            return (CardType) null;
        }
        if (CardValidator.visaElectronPattern.matcher(cardNumber).matches()) {
            return CardType.VISA_ELECTRON;
        }
        if (CardValidator.visaPattern.matcher(cardNumber).matches()) {
            return CardType.VISA;
        }
        if (CardValidator.amexPattern.matcher(cardNumber).matches()) {
            return CardType.AMERICAN_EXPRESS;
        }
        if (CardValidator.discoverPattern.matcher(cardNumber).matches()) {
            return CardType.DISCOVER;
        }
        if (CardValidator.dinersPattern.matcher(cardNumber).matches()) {
            return CardType.DINERS_CLUB;
        }
        if (CardValidator.dinersUsCanadaPattern.matcher(cardNumber).matches()) {
            return CardType.DINERS_CLUB_US_CANADA;
        }
        if (CardValidator.carteBlanchePattern.matcher(cardNumber).matches()) {
            return CardType.CARTE_BLANCHE;
        }
        if (CardValidator.jcbPattern.matcher(cardNumber).matches()) {
            return CardType.JCB;
        }
        if (CardValidator.unionPayPattern.matcher(cardNumber).matches()) {
            return CardType.UNION_PAY;
        }
        if (CardValidator.mastercardPattern.matcher(cardNumber).matches()) {
            return CardType.MASTERCARD;
        }
        if (CardValidator.laserPattern.matcher(cardNumber).matches()) {
            return CardType.LASER;
        }
        return CardValidator.maestroPattern.matcher(cardNumber).matches() ? CardType.MAESTRO : (CardType) null;
    }
}
