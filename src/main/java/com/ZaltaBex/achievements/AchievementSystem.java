/*
 * A single shared instance registers itself with Login when first built; each time Login hands it
 * a new Google Play Games client, it keeps that client and starts a warm-up load of the
 * achievement list. LoadAchievements, UpdateAchievement and ShowAchievementsUI act only when a
 * client is set and Login reports a games connection; otherwise they return silently and the
 * listener hears nothing. LoadAchievements fills a map of frozen achievements by ID, and
 * LoadAchievementImage reads only that map, so images are available only after a successful
 * LoadAchievements. UpdateAchievement reloads the list, finds the achievement, then sets steps,
 * unlocks or reveals it and reports one result per request to the listener given to Setup.
 */
package com.ZaltaBex.achievements;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ZaltaBex.social.Login;
import com.ZaltaBex.util.LogUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class AchievementSystem implements Login.ApiClientCreatedHandler
{
	//////////////////////////////////////////////////////////////////////
	//
	// Singleton
	//
	//////////////////////////////////////////////////////////////////////

	public static AchievementSystem Instance()
	{
		//No threading lock here; the first call to use achievements is assumed to be on the main thread.
		if (instance == null)
		{
			// Built lazily on first use, so the constructor's registration with Login happens once
			// for the process.
			instance = new AchievementSystem();
		}
		return instance;
	}
	
	/**
	 * Private so Instance() is the only way in; registering here lets Login pass this object every
	 * client it creates.
	 */
	private AchievementSystem()
	{
		//Make sure that we hear when a new connection to google play games services has been made
		Login.Instance().RegisterApiClientCreatedHandler(this);
	}

	
	//////////////////////////////////////////////////////////////////////
	//
	// Public Interface
	//
	//////////////////////////////////////////////////////////////////////
	
	public void Setup(AchievementListener a_listener)
	{
		// The listener may stay null; every notification below checks for null, so loads and
		// updates still run without one.
		m_listener = a_listener;
	}
	
	@Override
	public void OnApiClientCreated(GoogleApiClient a_apiClient)
	{
		m_apiClient = a_apiClient;
		// Reset so that loads against a new client force a fresh fetch until one of them succeeds.
		m_achievementsFirstLoaded = false;
		
		//Do an initial call so that we warm up the data.
		Games.Achievements.load(m_apiClient, true).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
		{
			@Override
			public void onResult(Achievements.LoadAchievementsResult a_result)
			{
				Status status = a_result.getStatus();
				if (status.isSuccess())
				{
					m_achievementsFirstLoaded = true;
				}
				else
				{
					LogUtils.LogErrorCode(TAG, "Initial Achievement Load Failed: ", status);
				}
				// Only the success flag is kept from the warm-up; the buffer is released in both
				// branches.
				a_result.getAchievements().release();
			}
		});
	}
	
	public void LoadAchievements()
	{
		Log.i(TAG, "LoadAchievements");
		if (m_apiClient != null && Login.Instance().isConnectedToGames())
		{
			// The second argument forces a server fetch while no load has yet succeeded on this
			// client; afterwards cached data may be returned.
			Games.Achievements.load(m_apiClient, !m_achievementsFirstLoaded).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
			{
				@Override
				public void onResult(Achievements.LoadAchievementsResult a_result)
				{
					AchievementBuffer achievements = a_result.getAchievements();
					Status status = a_result.getStatus();
					boolean success = status.isSuccess();
					if(success)
					{
						m_achievementsFirstLoaded = true;
						
						//put the Achievements into a dictionary, frozen so they outlive the buffer
						m_achievements.clear();
						// The map was cleared first so IDs absent from the new list do not linger;
						// on failure the previous map is left as it was.
						for(Achievement a : achievements)
						{
							// freeze copies the data out of the buffer, which is released at the
							// end of this callback.
							m_achievements.put(a.getAchievementId(), a.freeze());
						}
						Log.i(TAG, "LoadAchievements SUCCESS");
					}
					else
					{
						LogUtils.LogErrorCode(TAG, "Failed to load achievements: ", status);
					}
					
					//notify the UI of the change
					if(m_listener != null)
					{
						// The listener gets the live buffer, which is released right after it
						// returns, so it must copy anything it needs.
						m_listener.OnAchievementsLoaded(achievements, success);
					}
					
					achievements.release();
				}
			});
		}
	}

	public void LoadAchievementImage(String a_achievementID, boolean view_full_image )
	{
		Log.i(TAG, "LoadAchievementImage " + a_achievementID + " Unlocked = " + view_full_image);
		if(Login.Instance().isConnectedToGames())
		{
			// Only achievements from the last successful LoadAchievements can be found here.
			Achievement a = m_achievements.get(a_achievementID);
			if(a != null)
			{
				// The unlocked artwork when the flag is true, otherwise the revealed artwork.
				Uri uri = view_full_image ? a.getUnlockedImageUri() : a.getRevealedImageUri();
				AchievementImage ai = new AchievementImage(a_achievementID, m_listener);
				ai.Load(uri);
			}
			else
			{
				Log.e(TAG, "Achievement with id: " + a_achievementID + " not loaded");
			}
		}
	}
	
	//increments an Incremental Achievement to the new absolute number 
	//unlocks standard achievements
	//reveals hidden achievements
	public void UpdateAchievement(String a_achievementID, final String a_requestID, double a_progress)
	{
		Log.i(TAG, "UpdateAchievement " + a_achievementID);
		if(m_apiClient != null && Login.Instance().isConnectedToGames())
		{
			// A fresh load is used, not the map, so type, state and step count come from the
			// current server data.
			Games.Achievements.load(m_apiClient, !m_achievementsFirstLoaded).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
			{
				@Override
				public void onResult(Achievements.LoadAchievementsResult a_result)
				{
					AchievementBuffer achievements = a_result.getAchievements();
					Status status = a_result.getStatus();
					boolean success = status.isSuccess();
					// True once an update call is issued whose own callback will notify the
					// listener; false means the notice at the end must do it.
					boolean handled = false;
					if(status.isSuccess())
					{
						m_achievementsFirstLoaded = true;
						Achievement achievement = null;
						//Find the achievement we are modifying in the list
						for(int i = 0, count = achievements.getCount(); i < count; ++i)
						{
							Achievement a = achievements.get(i);
							if(a != null && a.getAchievementId().equals(a_achievementID))
							{
								achievement = a;
								break;
							}
						}
			
						if(achievement != null)
						{
							handled = true;
							if(a_progress > 0.0)
							{
								//Incremental achievement case
								if(achievement.getType() == Achievement.TYPE_INCREMENTAL)
								{
									// a_progress is a percentage turned into an absolute step
									// count, e.g. 50 with 8 total steps gives round(4.0) = 4, and
									// 33.3 with 10 gives round(3.33) = 3.
									int steps = (int)Math.round(a_progress/100.0 * achievement.getTotalSteps());
									Games.Achievements.setStepsImmediate(m_apiClient, a_achievementID, steps).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
									{
										@Override
										public void onResult(Achievements.UpdateAchievementResult a_result)
										{
											Status status = a_result.getStatus();
											if (m_listener != null)
											{
												m_listener.OnAchievementUpdated(a_requestID, status.isSuccess());
											}
										}
									});
								}
								else //Simple achievement case 
								{
									// Any positive progress unlocks a non-incremental achievement,
									// so 1.0 unlocks it just as 100.0 does.
									Games.Achievements.unlockImmediate(m_apiClient, a_achievementID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
									{
										@Override
										public void onResult(Achievements.UpdateAchievementResult a_result)
										{
											Status status = a_result.getStatus();
											if (m_listener != null)
											{
												m_listener.OnAchievementUpdated(a_requestID, status.isSuccess());
											}
										}
									});
								}
							}
							else //progress is 0, and means we are revealing a hidden achievement.
							{
								// Zero or negative progress lands here; only a hidden achievement
								// is revealed.
								if(achievement.getState() == Achievement.STATE_HIDDEN)
								{
									Games.Achievements.revealImmediate(m_apiClient, a_achievementID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
									{
										@Override
										public void onResult(Achievements.UpdateAchievementResult a_result)
										{
											Status status = a_result.getStatus();
											if (m_listener != null)
											{
												m_listener.OnAchievementUpdated(a_requestID, status.isSuccess());
											}
										}
									});
								}
								else
								{
									//the achievement is unlocked or revealed
									//no need to do anything.
									Log.i(TAG, "Not unlocking or revealing an achievement, no change necessary");
									// An achievement that is already revealed or unlocked is
									// reported to the caller as not updated, by the notice at the end.
									success = false;
									handled = false;
								}
							}
						}
						else
						{
							// handled stays false, so the listener is told false by the notice
							// below.
							Log.e(TAG, "Could not find Achievement with ID " + a_achievementID + " to update");
							success = false;
						}
					}
					else
					{
						// success already holds false from the status, and handled is false, so
						// the failure reaches the listener below.
						LogUtils.LogErrorCode(TAG, "Failed to load achievements", status);
					}
					
					//notify the UI of the change, if we haven't already
					if(handled == false && m_listener != null)
					{
						// Together with the update callbacks this gives each request that passes
						// the connection check exactly one OnAchievementUpdated when a listener is
						// set.
						m_listener.OnAchievementUpdated(a_requestID, success);
					}
					
					// The matched Achievement came from this buffer and is not used after release;
					// the update calls only take the ID string.
					achievements.release();
				}
			});
		}
	}
	
	public void ShowAchievementsUI()
	{
		Log.e(TAG, "ShowAchievementsUI");
		// With no client or no games connection, no screen is started.
		if(m_apiClient != null && Login.Instance().isConnectedToGames())
		{
			Intent intent = Games.Achievements.getAchievementsIntent(m_apiClient);
			// RC_UNUSED is the request code this screen's result will come back with in the
			// activity's onActivityResult.
			UnityPlayer.currentActivity.startActivityForResult(intent, RC_UNUSED);
		}
	}
	//////////////////////////////////////////////////////////////////////
	//
	// Internal Data
	//
	//////////////////////////////////////////////////////////////////////
	
	private final static String TAG = "GP.AchievementSystem";
	private static final int RC_UNUSED = 5001;

	private static AchievementSystem instance = null;
	private GoogleApiClient m_apiClient = null;
	private AchievementListener m_listener;
	/**
	 * Turns off forced reloads once any load on the current client succeeds; OnApiClientCreated
	 * resets it.
	 */
	private boolean m_achievementsFirstLoaded = false;
	
	/**
	 * Achievement ID to frozen copy, written only by a successful LoadAchievements and read by
	 * LoadAchievementImage.
	 */
	private HashMap<String, Achievement> m_achievements = new HashMap<String, Achievement>() ;

}
