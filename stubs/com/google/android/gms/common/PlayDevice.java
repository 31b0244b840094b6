// Stand-in for the device that Google Play services runs on (Play services is not served): its
// signed-in Google account, players, friends, achievements and Play services state, which the
// stand-in APIs of com.google.android.gms serve, and the answers of their screens. The example and
// the tests set it up; the project's code never does.
package com.google.android.gms.common;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayDevice
{
    // Extras of the screens' intents and answers.
    public static final String EXTRA_ACCOUNT = "gms.account";
    public static final String EXTRA_SERVER_CLIENT_ID = "gms.serverClientId";
    public static final String EXTRA_ID_TOKEN_CLIENT_ID = "gms.idTokenClientId";
    public static final String EXTRA_INVITATION_IDS = "gms.invitationIds";
    // The extra of an intent that opened the app from an invitation.
    public static final String EXTRA_INVITATION_ID = "gms.invitationId";

    // The player whose Google account is signed in, or null.
    public static Player account = null;
    // A ConnectionResult error code, or SUCCESS when Play services is available.
    public static int playServicesError = ConnectionResult.SUCCESS;
    // How many of the next resolutions fail to start, as when their intent was cancelled.
    public static int cancelledResolutions = 0;
    // A status code that loading the friends fails with, or SUCCESS.
    public static int friendsError = CommonStatusCodes.SUCCESS;
    public static final Map<String, Player> players = new HashMap<String, Player>();
    // The signed-in player's friends.
    public static final List<Player> friends = new ArrayList<Player>();
    public static final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();

    private PlayDevice() {}

    public static void reset()
    {
        account = null;
        playServicesError = ConnectionResult.SUCCESS;
        cancelledResolutions = 0;
        friendsError = CommonStatusCodes.SUCCESS;
        players.clear();
        friends.clear();
        achievements.clear();
    }

    public static void addPlayer(Player player)
    {
        players.put(player.getPlayerId(), player);
    }

    /**
     * The sign-in screen's answer: the chosen player's account is signed in on the device, or the
     * user backed out when chosen is null.
     */
    public static Intent signInAnswer(Intent signInScreen, Player chosen)
    {
        Intent answer = new Intent(signInScreen);
        if( null != chosen )
        {
            account = chosen;
            answer.putExtra(EXTRA_ACCOUNT, chosen.getPlayerId());
        }
        return answer;
    }

    // The invite screen's answer, listing the ids of the invitations sent.
    public static Intent inviteAnswer(String... invitationIds)
    {
        return new Intent().putExtra(EXTRA_INVITATION_IDS, invitationIds);
    }
}
