// Stand-in for Google Play services' Api (Play services is not served): names an API that a
// GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api
{
    private final boolean m_signInRequired;

    // signInRequired: the API is connected only while a Google account is signed in.
    public Api(boolean signInRequired)
    {
        m_signInRequired = signInRequired;
    }

    public boolean isSignInRequired()
    {
        return m_signInRequired;
    }
}
