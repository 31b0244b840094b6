package com.ZaltaBex.achievements;

import com.google.android.gms.games.achievement.AchievementBuffer;

/**
 * Implemented by the game to hear the results of AchievementSystem's calls.
 */
public interface AchievementListener
{
    // The buffer is released as soon as this returns.
    void OnAchievementsLoaded(AchievementBuffer achievements, boolean success);
    void OnAchievementUpdated(String requestId, boolean success);
    void OnAchievementImageLoaded(boolean success, AchievementImage image);
}
