// Stand-in for Google Play services' GoogleApiAvailability (Play services is not served): it
// answers the PlayDevice's state.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability
{
    private static final GoogleApiAvailability sm_instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance()
    {
        return sm_instance;
    }

    public int isGooglePlayServicesAvailable(Context context)
    {
        return PlayDevice.playServicesError;
    }

    // A dialog that tells of the error, or null when there is none.
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode)
    {
        if( errorCode == ConnectionResult.SUCCESS )
            return null;

        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
