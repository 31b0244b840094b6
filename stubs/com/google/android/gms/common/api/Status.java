// Stand-in for Google Play services' Status (Play services is not served).
package com.google.android.gms.common.api;

public final class Status implements Result
{
    private final int m_statusCode;
    private final String m_statusMessage;

    public Status(int statusCode, String statusMessage)
    {
        m_statusCode = statusCode;
        m_statusMessage = statusMessage;
    }

    public boolean isSuccess()
    {
        return m_statusCode == CommonStatusCodes.SUCCESS;
    }

    public int getStatusCode()
    {
        return m_statusCode;
    }

    public String getStatusMessage()
    {
        return m_statusMessage;
    }

    // The stand-in never hands out a resolution with a status.
    public boolean hasResolution()
    {
        return false;
    }

    @Override
    public Status getStatus()
    {
        return this;
    }
}
