package com.ZaltaBex.util;

import android.util.Log;

import com.google.android.gms.common.api.Status;

public class LogUtils
{
    /**
     * Logs the message as an error, with the status's code and message.
     */
    public static void LogErrorCode(String tag, String message, Status status)
    {
        Log.e(tag, message + " (code " + status.getStatusCode() + ": " + status.getStatusMessage() + ")");
    }
}
