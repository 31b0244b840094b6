// Stand-in for Google Play services' GoogleSignInStatusCodes (Play services is not served).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes
{
    public static final int SIGN_IN_CANCELLED = 12501;
}
