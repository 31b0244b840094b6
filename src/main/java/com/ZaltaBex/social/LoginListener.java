package com.ZaltaBex.social;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;

/**
 * Implemented by the game to hear the results of Login's calls.
 */
public interface LoginListener
{
    void Authenticated(boolean success);
    void OnImageLoaded(boolean success, UserIcon icon);
    void OnUserLoaded(String playerId, Player player, boolean success);
    // The buffer is released as soon as this returns.
    void OnFriendsLoaded(PlayerBuffer players, boolean success);
    void OnInvitationLoaded(boolean success);
    void OnInvitationsSent(int count, int resultCode);
}
