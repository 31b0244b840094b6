// Stand-in for Google Play services' Achievement (Play services is not served). The PlayDevice
// holds one for each achievement; the APIs hand out copies, as the real buffers hold snapshots. An
// achievement read from a buffer can't be read once the buffer is released, unless it was frozen.
package com.google.android.gms.games.achievement;

import android.net.Uri;

public class Achievement
{
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String m_achievementId;
    private final int m_type;
    int m_state;
    private final int m_totalSteps;
    int m_currentSteps;
    private final Uri m_unlockedImageUri;
    private final Uri m_revealedImageUri;
    // The buffer that this achievement was read from, or null.
    AchievementBuffer m_buffer = null;

    public Achievement(String achievementId, int type, int state, int totalSteps, int currentSteps,
                       Uri unlockedImageUri, Uri revealedImageUri)
    {
        m_achievementId = achievementId;
        m_type = type;
        m_state = state;
        m_totalSteps = totalSteps;
        m_currentSteps = currentSteps;
        m_unlockedImageUri = unlockedImageUri;
        m_revealedImageUri = revealedImageUri;
    }

    Achievement copy()
    {
        return new Achievement(m_achievementId, m_type, m_state, m_totalSteps, m_currentSteps,
                m_unlockedImageUri, m_revealedImageUri);
    }

    // A copy that is no longer tied to its buffer.
    public Achievement freeze()
    {
        return copy();
    }

    private <T> T read(T value)
    {
        if( null != m_buffer && m_buffer.isClosed() )
            throw new IllegalStateException("Achievement read after its buffer was released");
        return value;
    }

    public String getAchievementId() { return read(m_achievementId); }
    public int getType() { return read(m_type); }
    public int getState() { return read(m_state); }
    public int getTotalSteps() { return read(m_totalSteps); }
    public int getCurrentSteps() { return read(m_currentSteps); }
    public Uri getUnlockedImageUri() { return read(m_unlockedImageUri); }
    public Uri getRevealedImageUri() { return read(m_revealedImageUri); }
}
