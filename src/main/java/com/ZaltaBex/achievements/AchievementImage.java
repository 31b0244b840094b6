/*
 * Loads one achievement's picture through ImageLoadRequest.Load and passes the result, with this
 * request, to the listener given at construction; with a null listener nothing is reported.
 */
package com.ZaltaBex.achievements;

import com.ZaltaBex.util.ImageLoadRequest;

public class AchievementImage extends ImageLoadRequest
{
    public String AchievementID = "";

    private AchievementListener m_listener = null;

    public AchievementImage(
            final String achievementId,
            final AchievementListener listener)
    {
        AchievementID = achievementId;
        m_listener = listener;
    }

    @Override
    protected void Notify(boolean success)
    {
        if( null != m_listener )
            m_listener.OnAchievementImageLoaded(success, this);
    }
}
