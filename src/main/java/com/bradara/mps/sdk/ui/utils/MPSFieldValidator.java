package com.bradara.mps.sdk.ui.utils;

import android.util.Patterns;

import com.bradara.mps.sdk.model.MPSGender;

import java.util.Date;

/**
 * <p>
 * This class validates different field data based on patterns
 * </p>
 *
 */
public final class MPSFieldValidator {

    private static final int PASSWORD_MIN_LENGTH = 6;

    private MPSFieldValidator() {

    }

    /**
     * Validate email field
     *
     * @param email
     * @return TRUE/FALSE if provided email matches the standard email pattern
     */
    public static boolean isEmailValid(String email) {
        // Null is rejected before matching. The whole string must match the platform email
        // pattern, not just part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Validate password field
     *
     * @param password provided password
     * @return TRUE/FALSE if provided password length is >= PASSWORD_MIN_LENGTH
     */
    public static boolean isPasswordValid(String password) {
        // The password must not be null. The rule is length only: "abcdef" passes, "abcde" fails.
        return password.length() >= PASSWORD_MIN_LENGTH;
    }

    /**
     * Compare two strings by equality
     *
     * @param value
     * @param anotherValue
     * @return TRUE/FALSE if two strings have the same value
     */
    public static boolean isTheSameString(String value, String anotherValue) {
        // Two nulls count as the same, while a null and a non-null value never do.
        return (value != null && value.equals(anotherValue))
                || (value == null && anotherValue == null);
    }

    /**
     * Validate user birth date
     *
     * @param birthdayDate provided birth date
     * @return TRUE/FALSE if provided birth date is before today
     */
    public static boolean isValidBirthDate(Date birthdayDate) {
        // Compares against the current moment, time included, so any earlier time today is
        // accepted. Null is rejected.
        return birthdayDate != null && birthdayDate.before(new Date());
    }

    /**
     * Validate user gender
     *
     * @param gender gender to check
     * @return TRUE/FALSE if provided gender is not null
     */
    public static boolean isValidGender(MPSGender gender) {
        return gender != null;
    }
}
