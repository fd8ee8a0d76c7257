/*
 * Opens a date picker set to today and, once a date is chosen, writes it into the given field as
 * dd-MM-yyyy, the form DateRangeFilter parses back.
 */
package com.draritia.vendorcart.utility;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date into a field, written as dd-MM-yyyy.
 */
public class DatePickerUtil {

    public static void showDatePicker(Context context, final EditText target) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is 0-based, the same as Calendar's, so it is passed
                // unchanged: year 2026, month 11, day 1 becomes "01-12-2026". Locale.ENGLISH keeps
                // the digits ASCII whatever the device language.
                picked.set(year, month, dayOfMonth);
                target.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(picked.getTime()));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
