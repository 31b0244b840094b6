// Stand-in for Google Play services' Player (Play services is not served).
package com.google.android.gms.games;

import android.net.Uri;

/**
 * Play services declares Player as an interface; this stub is a plain class built by its
 * constructor.
 */
public class Player
{
    private final String m_playerId;
    private final String m_displayName;
    private final Uri m_iconImageUri;
    private final Uri m_hiResImageUri;

    public Player(String playerId, String displayName, Uri iconImageUri, Uri hiResImageUri)
    {
        m_playerId = playerId;
        m_displayName = displayName;
        m_iconImageUri = iconImageUri;
        m_hiResImageUri = hiResImageUri;
    }

    public String getPlayerId()
    {
        return m_playerId;
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    public Uri getIconImageUri()
    {
        return m_iconImageUri;
    }

    public Uri getHiResImageUri()
    {
        return m_hiResImageUri;
    }
}
