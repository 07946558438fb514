/*
 * Pins ValidateUtil's rules with accepted and rejected samples: eleven-digit mobile numbers, names
 * made only of Chinese or English letters, 15- or 18-digit ID cards, and letters-or-digits codes.
 */
package com.ixrotra.kywproject.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        assertTrue(ValidateUtil.isPhoneNumber("13812345678"));
        assertTrue(ValidateUtil.isPhoneNumber("19912345678"));
        // The rejected samples cover null and empty, 10 and 12 digits, a wrong second or first
        // digit, a letter and a leading space.
        for (String wrong : new String[]{null, "", "1381234567", "138123456789", "12812345678", "23812345678", "1381234567a", " 13812345678"}) {
            assertFalse(wrong, ValidateUtil.isPhoneNumber(wrong));
        }
    }

    @Test
    public void namesIdCardsAndCardCodes() {
        assertTrue(ValidateUtil.isValidName("李小红"));
        assertTrue(ValidateUtil.isValidName("Tom李"));
        for (String wrong : new String[]{null, "", "Tom1", "李 红", "李·红", "Tom_"}) {
            assertFalse(wrong, ValidateUtil.isValidName(wrong));
        }
        assertTrue(ValidateUtil.isIdCard("11010519900501123X"));
        assertTrue(ValidateUtil.isIdCard("110105900501123"));
        assertFalse(ValidateUtil.isIdCard("1101051990050112"));
        assertFalse(ValidateUtil.isIdCard("11010519900501123Y"));
        assertTrue(ValidateUtil.isLetterOrDigit("AB12cd"));
        assertFalse(ValidateUtil.isLetterOrDigit("AB-12"));
    }
}
