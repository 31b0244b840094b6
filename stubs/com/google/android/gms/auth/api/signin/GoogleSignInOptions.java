// Stand-in for Google Play services' GoogleSignInOptions (Play services is not served): the web
// client ids that the tokens are requested for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
    /**
     * These options hold only the two client ids; in Play services, DEFAULT_GAMES_SIGN_IN also
     * asks for the Games scope.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null, null);

    final String m_serverClientId;
    final String m_idTokenClientId;

    private GoogleSignInOptions(String serverClientId, String idTokenClientId)
    {
        m_serverClientId = serverClientId;
        m_idTokenClientId = idTokenClientId;
    }

    public static final class Builder
    {
        private String m_serverClientId;
        private String m_idTokenClientId;

        public Builder(GoogleSignInOptions options)
        {
            m_serverClientId = options.m_serverClientId;
            m_idTokenClientId = options.m_idTokenClientId;
        }

        public Builder requestServerAuthCode(String serverClientId)
        {
            m_serverClientId = serverClientId;
            return this;
        }

        public Builder requestIdToken(String serverClientId)
        {
            m_idTokenClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(m_serverClientId, m_idTokenClientId);
        }
    }
}
