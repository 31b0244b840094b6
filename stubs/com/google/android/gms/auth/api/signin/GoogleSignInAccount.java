// Stand-in for Google Play services' GoogleSignInAccount (Play services is not served): its tokens
// are made from the account and the web client ids they were requested for, and are empty when
// no id was given.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.games.Player;

public class GoogleSignInAccount
{
    private final String m_serverAuthCode;
    private final String m_idToken;

    GoogleSignInAccount(Player account, String serverClientId, String idTokenClientId)
    {
        m_serverAuthCode = token("authcode", account, serverClientId);
        m_idToken = token("idtoken", account, idTokenClientId);
    }

    private static String token(String kind, Player account, String clientId)
    {
        if( null == clientId || clientId.isEmpty() )
            return "";
        return kind + ":" + clientId + ":" + account.getPlayerId();
    }

    public String getServerAuthCode()
    {
        return m_serverAuthCode;
    }

    public String getIdToken()
    {
        return m_idToken;
    }
}
