// Stand-in for Google Play services' GoogleSignInResult (Play services is not served).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Pairs a sign-in account with its status; isSuccess just reads the status.
 */
public class GoogleSignInResult implements Result
{
    private final GoogleSignInAccount m_account;
    private final Status m_status;

    GoogleSignInResult(GoogleSignInAccount account, Status status)
    {
        m_account = account;
        m_status = status;
    }

    public boolean isSuccess()
    {
        return m_status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount()
    {
        return m_account;
    }

    @Override
    public Status getStatus()
    {
        return m_status;
    }
}
