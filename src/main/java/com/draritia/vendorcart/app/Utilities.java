package com.draritia.vendorcart.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the screens show while a request runs. Its context must be the current
 * activity.
 */
public class Utilities {

    private static Context context;
    private static ProgressDialog progressDialog;

    public static void setApplicationContext(Context context) {
        Utilities.context = context;
    }

    public static void showProgressDialog(String title, String message, boolean cancelable) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Safe to call when nothing is shown, twice, or after the activity has gone.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of a finished activity is already gone.
            }
        }
        progressDialog = null;
    }
}
