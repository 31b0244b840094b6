// Stand-in for Google Play services' Players (Play services is not served): it serves the
// PlayDevice's players while the client is connected to Games.
package com.google.android.gms.games;

import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public class Players
{
    public interface LoadPlayersResult extends Result
    {
        PlayerBuffer getPlayers();
    }

    public Player getCurrentPlayer(GoogleApiClient client)
    {
        return client.hasConnectedApi(Games.API) ? PlayDevice.account : null;
    }

    public String getCurrentPlayerId(GoogleApiClient client)
    {
        Player player = getCurrentPlayer(client);
        return null != player ? player.getPlayerId() : null;
    }

    public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId)
    {
        Player player = PlayDevice.players.get(playerId);
        if( !client.hasConnectedApi(Games.API) )
            return result(CommonStatusCodes.SIGN_IN_REQUIRED, "Not connected to Games", Collections.<Player>emptyList());
        if( null == player )
            return result(CommonStatusCodes.ERROR, "Unknown player " + playerId, Collections.<Player>emptyList());
        return result(CommonStatusCodes.SUCCESS, null, Collections.singletonList(player));
    }

    /**
     * forceReload is ignored in this stub, which always reads the device's friends, while Play
     * services uses it to skip its cached data.
     */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload)
    {
        if( !client.hasConnectedApi(Games.API) )
            return result(CommonStatusCodes.SIGN_IN_REQUIRED, "Not connected to Games", Collections.<Player>emptyList());
        if( PlayDevice.friendsError != CommonStatusCodes.SUCCESS )
            return result(PlayDevice.friendsError, "Friends not loaded", Collections.<Player>emptyList());
        return result(CommonStatusCodes.SUCCESS, null, PlayDevice.friends);
    }

    private static PendingResult<LoadPlayersResult> result(int statusCode, String message, List<Player> players)
    {
        final Status status = new Status(statusCode, message);
        final PlayerBuffer buffer = new PlayerBuffer(players);
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
            @Override
            public PlayerBuffer getPlayers() { return buffer; }

            @Override
            public Status getStatus() { return status; }
        });
    }
}
