// Stand-in for Google Play services' AchievementBuffer (Play services is not served).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class AchievementBuffer extends AbstractDataBuffer<Achievement>
{
    AchievementBuffer(List<Achievement> achievements)
    {
        super(achievements);
        for( Achievement achievement : achievements )
            achievement.m_buffer = this;
    }
}
