// Stand-in for Google Play services' GoogleSignInApi (Play services is not served): it signs in
// the PlayDevice's account, and its sign-in screen lets the user choose one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

public class GoogleSignInApi
{
    // The action of the sign-in screen.
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    /**
     * This result is built at once from the connection and PlayDevice.account; Play services'
     * silentSignIn can instead return a result that is still pending.
     */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client)
    {
        GoogleSignInResult result;
        if( client.isConnected() && null != PlayDevice.account )
        {
            GoogleSignInOptions options = options(client);
            result = new GoogleSignInResult(
                    new GoogleSignInAccount(PlayDevice.account, options.m_serverClientId, options.m_idTokenClientId),
                    new Status(CommonStatusCodes.SUCCESS, null));
        }
        else
        {
            result = new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign in required"));
        }
        return new OptionalPendingResult<GoogleSignInResult>(result);
    }

    public Intent getSignInIntent(GoogleApiClient client)
    {
        GoogleSignInOptions options = options(client);
        return new Intent(ACTION_SIGN_IN)
                .putExtra(PlayDevice.EXTRA_SERVER_CLIENT_ID, options.m_serverClientId)
                .putExtra(PlayDevice.EXTRA_ID_TOKEN_CLIENT_ID, options.m_idTokenClientId);
    }

    // Reads the sign-in screen's answer: the chosen account, or SIGN_IN_CANCELLED.
    public GoogleSignInResult getSignInResultFromIntent(Intent data)
    {
        if( null == data )
            return null;

        Player account = PlayDevice.players.get(data.getStringExtra(PlayDevice.EXTRA_ACCOUNT));
        if( null == account )
            return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign in cancelled"));

        return new GoogleSignInResult(
                new GoogleSignInAccount(account,
                        data.getStringExtra(PlayDevice.EXTRA_SERVER_CLIENT_ID),
                        data.getStringExtra(PlayDevice.EXTRA_ID_TOKEN_CLIENT_ID)),
                new Status(CommonStatusCodes.SUCCESS, null));
    }

    public PendingResult<Status> signOut(GoogleApiClient client)
    {
        return signOutOf(client);
    }

    // Signs the app out of the device's account; the client must be connected.
    public static PendingResult<Status> signOutOf(GoogleApiClient client)
    {
        if( !client.isConnected() )
            return new PendingResult<Status>(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Not connected"));

        PlayDevice.account = null;
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS, null));
    }

    private static GoogleSignInOptions options(GoogleApiClient client)
    {
        Object options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return null != options ? (GoogleSignInOptions) options : GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    }
}
