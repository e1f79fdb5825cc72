/*
 * Pins down the static helpers in Validation with fixed inputs. It covers text emptiness and
 * trimming; e-mail, phone, PIN, name and plain-text formats; mappings to default values; fixed
 * lists of choices; and comparisons of dates given as strings. The age check builds its input from
 * today's date, so it holds whatever day it runs.
 */
package com.camera.shotonphoto.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void textChecks() {
        assertFalse(Validation.validateString(null));
        assertFalse(Validation.validateString(""));
        // The literal text "null" is rejected just like null itself, yet removeWhiteSpace hands it
        // back unchanged.
        assertFalse(Validation.validateString("null"));
        assertTrue(Validation.validateString(" a "));
        assertEquals("a b", Validation.removeWhiteSpace(" a b "));
        assertEquals("ab", Validation.removeAllWhiteSpace(" a b "));
        assertEquals("null", Validation.removeWhiteSpace("null"));

        assertTrue(Validation.isEmailValid("first.last@mail.example.com"));
        assertTrue(Validation.isEmailValid("first@my-mail.example.com"));
        // A domain without a dot is refused, and so is a space inside the local part.
        assertFalse(Validation.isEmailValid("first@mail"));
        assertFalse(Validation.isEmailValid("first last@mail.com"));
        assertFalse(Validation.isEmailValid(""));

        // Ten digits pass and nine fail, so at least ten digits are needed.
        assertTrue(Validation.isMobileNumberValid("9876543210"));
        assertFalse(Validation.isMobileNumberValid("987654321"));
        // Four digits pass while three and eleven fail; the exact upper bound between them is not
        // fixed here.
        assertFalse(Validation.isValidPin("123"));
        assertTrue(Validation.isValidPin("1234"));
        assertFalse(Validation.isValidPin("12345678901"));
        // Four characters fail as a user name, while five characters pass as a password.
        assertFalse(Validation.isUserNameValid("abcd"));
        assertTrue(Validation.isPasswordValid("abcde"));
        assertTrue(Validation.isValidText("Photo"));
        // Adding a space and a digit makes the text invalid; which of the two causes the refusal
        // is not separated here.
        assertFalse(Validation.isValidText("Photo 2"));
        assertFalse(Validation.isEditTextViewValid(""));
    }

    @Test
    public void valueMappingsAndChoices() {
        // null goes through stringDefaultvalid to a value that stringRemoveEmpty turns into "",
        // while ordinary text passes through both unchanged.
        assertEquals("", Validation.stringRemoveEmpty(Validation.stringDefaultvalid(null)));
        assertEquals("x", Validation.stringRemoveEmpty(Validation.stringDefaultvalid("x")));
        // "0" counts as empty, "" becomes the integer 0, and "0" and "1" become "No" and "Yes".
        assertEquals("", Validation.stringRemoveEmptyAndZero("0"));
        assertEquals(0, Validation.integerDefaultValid(""));
        assertEquals(42, Validation.integerDefaultValid("42"));
        assertEquals("No", Validation.booleanToString("0"));
        assertEquals("Yes", Validation.booleanToString("1"));

        // Choices are matched case-sensitively: "Female" and "No" are accepted, but "male" and
        // "no" are refused.
        assertTrue(Validation.validateGender("Female"));
        assertFalse(Validation.validateGender("male"));
        assertTrue(Validation.validateBloodGroup("AB-"));
        assertFalse(Validation.validateBloodGroup("C+"));
        assertTrue(Validation.validateCondition("No"));
        assertFalse(Validation.validateCondition("no"));
        assertTrue(Validation.isPasswordCompareValid("pass1", "pass1"));
        assertFalse(Validation.isPasswordCompareValid("pass1", "pass2"));
    }

    @Test
    public void dateChecks() {
        // validateDate accepts equal dates and refuses a later first date or one that cannot be
        // parsed; isFutureDate is false for equal dates and true when the second string is
        // 02/02/2020 against 01/02/2020.
        assertTrue(Validation.validateDate("01/02/2020", "01/02/2020"));
        assertFalse(Validation.isFutureDate("01/02/2020", "01/02/2020"));
        assertTrue(Validation.isFutureDate("01/02/2020", "02/02/2020"));
        assertFalse(Validation.validateDate("03/02/2020", "02/02/2020"));
        assertFalse(Validation.validateDate("bad", "02/02/2020"));
        assertTrue(Validation.timeValidation("1 AM", "01/01/2000"));

        // Born on today's date in the latest leap year before this one: on the birthday the age
        // is the full count of years, whatever the day of the year.
        Calendar today = Calendar.getInstance();
        // Starting one year back keeps the birthday strictly in the past, so the expected age is
        // always at least one.
        int leapYear = today.get(Calendar.YEAR) - 1;
        while (!new GregorianCalendar().isLeapYear(leapYear)) leapYear--;
        // Calendar.MONTH is zero-based and is passed unchanged. If getAge read the month as
        // one-based, the birthday would seem a month away and the age would come out one year
        // short.
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - leapYear),
                Validation.getAge(leapYear, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
    }
}
