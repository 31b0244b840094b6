// Stand-in for Google Play services' ConnectionResult (Play services is not served).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult
{
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int RESOLUTION_REQUIRED = 6;

    // The action of the screen that resolves a connection error.
    public static final String ACTION_RESOLVE = "com.google.android.gms.common.RESOLVE";

    private final int m_errorCode;

    public ConnectionResult(int errorCode)
    {
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }

    // Only errors that the user can fix on a screen have a resolution.
    public boolean hasResolution()
    {
        return m_errorCode == SIGN_IN_REQUIRED || m_errorCode == RESOLUTION_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
    {
        if( !hasResolution() )
            throw new IntentSender.SendIntentException("No resolution for error " + m_errorCode);
        if( PlayDevice.cancelledResolutions > 0 )
        {
            PlayDevice.cancelledResolutions--;
            throw new IntentSender.SendIntentException("Resolution cancelled");
        }

        activity.startActivityForResult(new Intent(ACTION_RESOLVE).putExtra("errorCode", m_errorCode), requestCode);
    }
}
