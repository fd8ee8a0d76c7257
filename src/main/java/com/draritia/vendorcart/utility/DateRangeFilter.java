/*
 * Turns a choice in a popup menu into a date range and hands it to one Listener. show attaches the
 * popup to the tapped view; "Custom" opens a dialog whose two fields are filled through
 * DatePickerUtil as dd-MM-yyyy and converted to yyyy-MM-dd on Send, while "Last 15 days" works the
 * range out from today. FROM_DATE and TO_DATE keep the last range passed on and are overwritten by
 * each choice.
 */
package com.draritia.vendorcart.utility;

import android.app.Dialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.draritia.vendorcart.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The date filter of the order lists: a popup with "Custom" (a from/to dialog), "Last 15 days"
 * and all. The chosen range goes to the listener as yyyy-MM-dd, or as two empty dates for all.
 */
public class DateRangeFilter {

    /**
     * Receives either two yyyy-MM-dd dates or two empty strings, which stand for no date limit.
     */
    public interface Listener {
        void onRange(String fromDate, String toDate);
    }

    /**
     * sdf is the form the listener receives; sdf_1 is the form DatePickerUtil writes into the
     * dialog fields, so the two must stay in step.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("dd-MM-yyyy");
    String FROM_DATE = "",TO_DATE = "";
    Dialog dialog;
    private final AppCompatActivity activity;
    private final Listener listener;

    public DateRangeFilter(AppCompatActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(View ivFilter) {
        PopupMenu popup = new PopupMenu(activity, ivFilter);
        popup.getMenuInflater()
                .inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Items are matched by title, ignoring case, so the menu titles must read exactly
                // "Custom" and "Last 15 days"; any other title, such as "All", falls through to
                // the clearing branch.
                if (item.getTitle().toString().equalsIgnoreCase("Custom")) {
                    DialogWindowCustom();
                }else if (item.getTitle().toString().equalsIgnoreCase("Last 15 days")) {


                    Calendar cal = Calendar.getInstance();
                    TO_DATE = sdf.format(cal.getTime());
                    // TO_DATE is today and FROM_DATE is fifteen days earlier: on 2026-12-20 the
                    // range becomes 2026-12-05 to 2026-12-20. Only the date is formatted, so the
                    // time of day does not matter.
                    cal.add(Calendar.DATE, -15);
                    FROM_DATE = sdf.format(cal.getTime());
                    Log.d("Date", "FROM_DATE : " +FROM_DATE  );

                    Log.d("Date", "DATE : " + TO_DATE);

                    listener.onRange(FROM_DATE, TO_DATE);

                }else {

                    FROM_DATE = "";
                    TO_DATE = "";

                    listener.onRange(FROM_DATE, TO_DATE);
                }
                return true;
            }
        });

        popup.show();
    }

    private void DialogWindowCustom() {

        // A new dialog is built on each "Custom" and replaces the field; because it is not
        // cancelable, only Send with valid dates or Skip closes it.
        dialog = new Dialog(activity,R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_custom_window);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent1);

        final EditText etFromDate = (EditText) dialog.findViewById(R.id.etFromDate);
        final EditText etToDate = (EditText) dialog.findViewById(R.id.etToDate);
        final TextView tvSend = (TextView) dialog.findViewById(R.id.tvSend);
        final TextView tvSkip = (TextView) dialog.findViewById(R.id.tvSkip);


        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerUtil.showDatePicker(activity, etFromDate);
            }
        });

        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtil.showDatePicker(activity, etToDate);

            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Send does nothing while either field is blank, and the dialog stays open.
                if(etFromDate.getText().toString().trim().length() > 0 &&
                        etToDate.getText().toString().trim().length() > 0) {

                    try {
                        Log.d("Date", "FROM_DATE : " +etFromDate.getText().toString()  );
                        // The dd-MM-yyyy text is parsed and reformatted, so "05-12-2026" becomes
                        // "2026-12-05". A parse failure jumps to the catch, so the listener is not
                        // called and the dialog stays open.
                        Date d = sdf_1.parse(etFromDate.getText().toString().trim());
                        Log.d("Date", "FROM_DATE d  : " + d);


                        FROM_DATE = sdf.format(d);


                        d = sdf_1.parse(etToDate.getText().toString().trim());
                        TO_DATE = sdf.format(d);

                        Log.d("Date", "FROM_DATE : " +FROM_DATE  );

                        Log.d("Date", "DATE : " + TO_DATE);

                        // The listener runs before the dialog is dismissed, so it gets the range
                        // while the dialog is still showing.
                        listener.onRange(FROM_DATE, TO_DATE);

                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Skip closes the dialog without calling the listener, leaving the earlier range in
        // effect.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
