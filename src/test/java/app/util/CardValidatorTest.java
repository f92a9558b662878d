/*
 * Checks CardValidator's type detection, Luhn checksum, length rule and grouping on known test
 * numbers. It covers prefixes claimed by more than one type, where the first type checked wins,
 * and numbers that match no type.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.enums.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardValidatorTest {

    private final CardValidator validator = CardValidator.instance;

    @Test
    public void checksAndFormatsACardNumber() {
        assertEquals(CardType.VISA, validator.detectCardType("4111111111111111"));
        // For 4111111111111111, doubling every second digit from the right doubles the 4 and seven
        // of the ones: 8 plus 14 from the doubled digits, plus 8 from the undoubled ones, gives
        // 30, which divides by 10.
        assertTrue(validator.isValidLuhn("4111111111111111"));
        assertTrue(validator.hasValidLength("4111111111111111"));
        assertEquals("4111 1111 1111 1111", validator.formatCardNumber("4111111111111111"));
    }

    @Test
    public void luhnCountsDigitsFromTheRight() {
        // odd and even lengths: doubling from the left would pass neither
        assertTrue(validator.isValidLuhn("378282246310005"));
        assertTrue(validator.isValidLuhn("5555555555554444"));
        // Changing the last digit to 2 raises the sum from 30 to 31, so the check fails.
        assertFalse(validator.isValidLuhn("4111111111111112"));
    }

    @Test
    public void overlappingPrefixesGoToTheFirstTypeChecked() {
        // 4026 begins both a Visa Electron and a Visa number, and detection returns the type it
        // checks first.
        assertEquals(CardType.VISA_ELECTRON, validator.detectCardType("4026000000000002"));
        assertEquals(CardType.DINERS_CLUB_US_CANADA, validator.detectCardType("5500000000000004"));
        assertEquals(CardType.MASTERCARD, validator.detectCardType("2221000000000009"));
        assertEquals(CardType.UNION_PAY, validator.detectCardType("6200000000000005"));
        assertEquals(CardType.MAESTRO, validator.detectCardType("6759649826438453"));
        // A number written with a space yields no type.
        assertNull(validator.detectCardType("4111 1111"));
    }

    @Test
    public void lengthFailsOnlyForAKnownType() {
        // This is the valid 15-digit number above with its last digit removed: its type is still
        // known, but 14 digits is the wrong length for it.
        assertFalse(validator.hasValidLength("37828224631000"));
        // 9999 matches no type, so there is no length to enforce and the check passes.
        assertTrue(validator.hasValidLength("9999"));
        // Digits are grouped in fours and a short tail stays as its own group: 411111 becomes 4111
        // 11.
        assertEquals("4111 11", validator.formatCardNumber("411111"));
        assertEquals("9999", validator.formatCardNumber("9999"));
    }
}
