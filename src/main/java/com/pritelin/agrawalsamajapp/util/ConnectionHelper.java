/*
 * Singleton with no state. isConnected asks the system ConnectivityManager, through the
 * application context, about the active network each time it is called. showNoConnectionAlert
 * builds a new dialog on the activity it is given. ShareMediaFragment calls isConnected before
 * sharing and shows the alert when it returns false.
 */
package com.pritelin.agrawalsamajapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritelin.agrawalsamajapp.AgarwalSamajApplication;
import com.pritelin.agrawalsamajapp.R;

/**
 * Tells whether the device has a working network connection, and shows the alert used when it has
 * none.
 */
public class ConnectionHelper {

    private static ConnectionHelper instance;

    private ConnectionHelper() {
    }

    public static synchronized ConnectionHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AgarwalSamajApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which is read as not connected; a network that exists but
        // is still connecting also gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The activity must still have a live window to show the dialog; the dialog is titled with the
     * app name, and Ok only closes it.
     */
    public void showNoConnectionAlert(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setMessage("No internet connection. Please check your network and try again.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
