// Stand-in for Google Play services' Achievements (Play services is not served): it loads and
// updates the PlayDevice's achievements while the client is connected to Games.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public class Achievements
{
    // The action of the achievements screen.
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public interface LoadAchievementsResult extends Result
    {
        AchievementBuffer getAchievements();
    }

    public interface UpdateAchievementResult extends Result {}

    /**
     * forceReload is ignored here: each call copies the device's current achievements, while Play
     * services can answer from its cache unless a reload is forced.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
    {
        final List<Achievement> achievements = new ArrayList<Achievement>();
        final Status status = status(client, null);
        if( status.isSuccess() )
        {
            for( Achievement achievement : PlayDevice.achievements.values() )
                achievements.add(achievement.copy());
        }

        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
            @Override
            public AchievementBuffer getAchievements() { return new AchievementBuffer(achievements); }

            @Override
            public Status getStatus() { return status; }
        });
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id)
    {
        Status status = status(client, id);
        if( status.isSuccess() )
            PlayDevice.achievements.get(id).m_state = Achievement.STATE_UNLOCKED;
        return updated(status);
    }

    // Sets the steps, never lowering them, and unlocks the achievement at its total.
    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps)
    {
        Status status = status(client, id);
        if( status.isSuccess() )
        {
            Achievement achievement = PlayDevice.achievements.get(id);
            achievement.m_currentSteps = Math.min(Math.max(achievement.m_currentSteps, numSteps), achievement.getTotalSteps());
            if( achievement.m_currentSteps == achievement.getTotalSteps() )
                achievement.m_state = Achievement.STATE_UNLOCKED;
        }
        return updated(status);
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id)
    {
        Status status = status(client, id);
        if( status.isSuccess() && PlayDevice.achievements.get(id).m_state == Achievement.STATE_HIDDEN )
            PlayDevice.achievements.get(id).m_state = Achievement.STATE_REVEALED;
        return updated(status);
    }

    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        if( !status(client, null).isSuccess() )
            throw new IllegalStateException("Not connected to Games");
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    // Success while connected to Games and, when an id is given, for a known achievement.
    private static Status status(GoogleApiClient client, String id)
    {
        if( null == client || !client.hasConnectedApi(Games.API) )
            return new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Not connected to Games");
        if( null != id && !PlayDevice.achievements.containsKey(id) )
            return new Status(CommonStatusCodes.ERROR, "Unknown achievement " + id);
        return new Status(CommonStatusCodes.SUCCESS, null);
    }

    private static PendingResult<UpdateAchievementResult> updated(final Status status)
    {
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
            @Override
            public Status getStatus() { return status; }
        });
    }
}
