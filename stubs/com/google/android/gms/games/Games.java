// Stand-in for Google Play services' Games (Play services is not served).
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Games.API is built as sign-in-required, and signOut hands the client to
 * GoogleSignInApi.signOutOf.
 */
public final class Games
{
    public static final Api API = new Api(true);
    public static final Players Players = new Players();
    public static final Achievements Achievements = new Achievements();

    public static PendingResult<Status> signOut(GoogleApiClient client)
    {
        return GoogleSignInApi.signOutOf(client);
    }
}
