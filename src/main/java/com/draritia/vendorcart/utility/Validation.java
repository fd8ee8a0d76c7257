/*
 * Checks an email field, clearing any old error first and then setting a new one on the field when
 * the check fails. An empty field passes unless it is required.
 */
package com.draritia.vendorcart.utility;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Field checks that set the error on the field themselves.
 */
public class Validation {

    public static boolean isEmailAddress(EditText editText, boolean required) {
        String text = editText.getText().toString().trim();
        // Cleared first, so a field that now passes shows no error from an earlier check.
        editText.setError(null);
        if (text.length() == 0) {
            if (required) {
                editText.setError("Required");
                return false;
            }
            return true;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            editText.setError("Invalid Email Address");
            return false;
        }
        return true;
    }
}
