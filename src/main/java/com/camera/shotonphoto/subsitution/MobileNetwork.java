package com.camera.shotonphoto.subsitution;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check. showSnackBar comes from ProcedureWorks.
 */
public class MobileNetwork extends ProcedureWorks {

    /**
     * True when the active network is connected.
     */
    public boolean isInternetAvail(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
