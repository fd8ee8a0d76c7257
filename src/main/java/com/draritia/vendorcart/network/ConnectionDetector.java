/*
 * Checks connectivity and shows a one-button alert, both through static methods that take the
 * Context they need as an argument. isNetworkAvailable is true only when the system connectivity
 * service exists and reports an active network that is connected.
 */
package com.draritia.vendorcart.network;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells whether the device is online, and shows the "no connection" alert.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a missing connectivity service, so that case reads as offline instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * status picks the icon: true for success, false for failure.
     */
    public static void showAlertDialog(Context context, String title, String message, boolean status) {
        // The dialog is built and shown at once; OK only dismisses it and triggers nothing else,
        // so the caller is not told when it closes.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
